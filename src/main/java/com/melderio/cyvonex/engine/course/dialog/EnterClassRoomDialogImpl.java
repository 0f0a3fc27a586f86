/*
 * A confirmation dialog, reachable by router path, that asks whether to enter the classroom
 * identified by scheduleId. showDialog attaches it to the current activity. onCreate registers it
 * with Router and sets a no-title style, and onCreateView builds buttons tinted with the app's
 * primary color. Confirm calls getRoomInfo, which shows a progress dialog and sends a signed
 * request; on success the room data goes to CourseRoomUtil with a callback that closes the
 * progress dialog on every outcome. The lifecycle overrides bracket their super calls with
 * monitoring and analytics hooks.
 */
package com.melderio.cyvonex.engine.course.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.base.manager.CustomActivityManager;
import com.melderio.cyvonex.engine.commonui.config.CommonUIConfig;
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils;
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils;
import com.melderio.cyvonex.engine.course.CourseResConfig;
import com.melderio.cyvonex.engine.course.R;
import com.melderio.cyvonex.engine.course_detail.bean.CourseRoomBean;
import com.melderio.cyvonex.engine.course_detail.interfaces.OnTalkRoomCallback;
import com.melderio.cyvonex.engine.course_detail.services.CourseDetailService;
import com.melderio.cyvonex.engine.course_detail.trace.RoomTrace;
import com.melderio.cyvonex.engine.course_detail.utils.CourseRoomUtil;
import com.melderio.cyvonex.engine.network.NetworkConfig;
import com.melderio.cyvonex.engine.network.callback.VKCallBack;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.melderio.cyvonex.engine.network.utils.RequestUtil;
import com.melderio.cyvonex.engine.network.utils.SignUtil;
import com.melderio.cyvonex.engine.router.interfaces.EnterClassroomInterface;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.DisplayUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.openrum.sdk.agent.engine.external.ActivityInfo;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import router.Router;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

@Route(path = "/classroom/dialog")
@Instrumented
public class EnterClassRoomDialogImpl extends DialogFragment implements EnterClassroomInterface {
    private static final String TAG = "EnterClassRoomDialogImpl";
    /**
     * Created on the first successful room lookup and reused after that, so later entries share
     * one callback instance.
     */
    private OnTalkRoomCallback mRoomCallback;
    @Autowired
    String scheduleId;
    private View inflate;
    private AppCompatImageView ivTitle;
    private AppCompatTextView tvCancel;
    private AppCompatTextView tvConfirm;

    /**
     * Closes the progress dialog opened in getRoomInfo; request errors and all three room callback
     * outcomes route here so the loading indicator never stays up.
     */
    private void closeRoomDialog() {
        VLog.d(TAG, "closeRoomDialog");
        ProgressDialogUtils.closeDialog();
    }

    @Override
    public void showDialog(String s) {
        try {
            // showNow commits synchronously with an empty tag; if the current activity is not an
            // AppCompatActivity, the cast fails, the exception is only printed and no dialog
            // appears.
            showNow(((AppCompatActivity) CustomActivityManager.getInstance().getCurrentActivity()).getSupportFragmentManager(), "");
        } catch (ClassCastException exception) {
            exception.printStackTrace();
        }
    }

    private Call<CommonResponse<CourseRoomBean>> getRoomInfo(String scheduleId) {
        try {
            // The progress dialog goes on the current activity, not this fragment, because the
            // dialog dismisses itself right after starting this request.
            ProgressDialogUtils.showProgress(((AppCompatActivity) CustomActivityManager.getInstance().getCurrentActivity()).getSupportFragmentManager(), "Loading...");
        } catch (ClassCastException exception) {
            exception.printStackTrace();
        }
        CourseDetailService courseDetailService = RequestUtil.getInstance(NetworkConfig.getCommonHost()).create(CourseDetailService.class);
        // SignUtil.makeSign signs this same map at the next step, so any parameter added must be
        // put in before that call.
        HashMap<String, Object> map = new HashMap<>();
        map.put("classId", scheduleId);
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        Call<CommonResponse<CourseRoomBean>> call = courseDetailService.getClassRoomData(map, SignUtil.makeSign(map, true));
        VKCallBack<CommonResponse<CourseRoomBean>> callBack = new VKCallBack<CommonResponse<CourseRoomBean>>() {
            @Override
            public void errorMsg(String errorMsg, int code) {
                // Uses the application context so the toast still shows after this fragment has
                // been dismissed.
                ShowUtils.showToast(AppHelper.getAppContext(), errorMsg);
                closeRoomDialog();
            }

            @Override
            public void onSuccessful(Call<CommonResponse<CourseRoomBean>> call, Response<CommonResponse<CourseRoomBean>> response) {
                // A non-2xx response is reported to RoomTrace and then handled like a network
                // error, with its HTTP message and code passed to errorMsg.
                if (response == null || !response.isSuccessful()) {
                    RoomTrace.getInstance().triggerRequestRoomDataUnKnow(response.toString(), response.message());
                    this.errorMsg(response.message(), response.code());
                } else {
                    CourseRoomBean courseRoomBean = response.body().getData();
                    // The outer instance is named explicitly because this runs inside the
                    // anonymous callback.
                    EnterClassRoomDialogImpl.this.onGetRoomInfoSuccess(courseRoomBean);
                }
            }
        };
        if (call instanceof Call) {
            Retrofit2Instrumentation.enqueue(call, callBack);
        } else {
            call.enqueue(callBack);
        }
        return call;
    }

    private void onGetRoomInfoSuccess(CourseRoomBean roomBean) {
        if (mRoomCallback == null) {
            mRoomCallback = new OnTalkRoomCallback() {
                @Override
                public void errorCallBack(int code, String errorMsg) {
                    closeRoomDialog();
                }

                @Override
                public void joinRoomComplete() {
                    closeRoomDialog();
                }

                @Override
                public void onEnterRoomFailed(int rtcCode, String rtcErrorMsg) {
                    closeRoomDialog();
                }
            };
        }
        // The room is entered from the foreground activity, since after dismissal this fragment
        // may no longer be attached to one.
        Activity curActivity = CustomActivityManager.getInstance().getCurrentActivity();
        CourseRoomUtil.getInstance().enterTalkClassRoom(curActivity, roomBean, false, null, mRoomCallback);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        ActivityInfo.startCreateFragment(getActivity(), this);
        // Registration happens before super.onCreate, so it runs before any view is built.
        Router.getInstance().register(this);
        super.onCreate(savedInstanceState);
        // 1 is DialogFragment.STYLE_NO_TITLE; the style must be set here, before the dialog is
        // created.
        setStyle(1, R.style.dialog_CommonDialogTheme);
        ActivityInfo.endCreateFragment(getActivity(), this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ActivityInfo.startTraceFragment(getClass().getName());

        if (!(inflater instanceof LayoutInflater)) {
            inflate = inflater.inflate(R.layout.vkg_course_dialog_enter_classroom, container, false);
        } else {
            inflate = XMLParseInstrumentation.inflate(inflater, R.layout.vkg_course_dialog_enter_classroom, container, false);
        }
        ivTitle = inflate.findViewById(R.id.iv_title);
        tvCancel = inflate.findViewById(R.id.tv_cancel);
        tvConfirm = inflate.findViewById(R.id.tv_enter_classroom);
        // Depends on CourseResConfig.putEnterRoomTitleIcon having run before this view is created.
        ivTitle.setImageResource(CourseResConfig.getEnterRoomTitleIcon());
        // Cancel gets a 1dp outline with 10dp corners and text in the primary color, while confirm
        // below is filled with that same color.
        GradientDrawable cancelBackground = new GradientDrawable();
        int mainTintColor = CommonUIConfig.getAppPrimaryColor();
        cancelBackground.setStroke(DisplayUtil.dip2px(getActivity(), 1), mainTintColor);
        cancelBackground.setCornerRadius(DisplayUtil.dip2px(getActivity(), 10));
        tvCancel.setBackground(cancelBackground);
        tvCancel.setTextColor(mainTintColor);
        GradientDrawable confirmBackground = new GradientDrawable();
        confirmBackground.setColor(mainTintColor);
        confirmBackground.setCornerRadius(DisplayUtil.dip2px(getActivity(), 10));
        tvConfirm.setBackground(confirmBackground);
        // The request is started before dismiss; its callbacks use the current activity and app
        // context instead of this fragment's views, so they keep working after dismissal.
        tvConfirm.setOnClickListener((view1) -> {
            getRoomInfo(scheduleId);
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        // Cancel only dismisses; it sends no request.
        tvCancel.setOnClickListener((view1) -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        ActivityInfo.endTraceFragment(getClass().getName());
        return inflate;
    }

    /**
     * This override and those after it call super between monitoring start/end hooks and add an
     * analytics tracking call.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {

        ActivityInfo.startOnHiddenChanged(getActivity(), this, hidden);
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
        ActivityInfo.endOnHiddenChanged(getActivity(), this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {

        ActivityInfo.startOnPauseFragment(getActivity(), this);
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
        ActivityInfo.endOnPauseFragment(getActivity(), this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {

        ActivityInfo.startOnResumeFragment(getActivity(), this);
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
        ActivityInfo.endOnResumeFragment(getActivity(), this);
    }

    @Override
    public void onStart() {

        ActivityInfo.startOnStartFragment(getActivity(), this);
        // Sizing happens after super.onStart, which shows the dialog and gives it its window.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            int paddingWidth = DisplayUtil.dip2px(getActivity(), 20);
            int width = DisplayUtil.getScreenWidth(getActivity());
            // Example with a 1080px screen and 20dp converting to 60px: cancel is 345px (1080 ×
            // 0.32 truncated), confirm 453px, and the window is 1080 − 120 = 960px wide.
            tvCancel.getLayoutParams().width = (int) (width * .32f);
            tvConfirm.getLayoutParams().width = (int) (width * .42f);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = width - (paddingWidth * 2);
            window.setAttributes(lp);
            // Neither the back key nor a touch outside closes the dialog, so the user has to tap
            // cancel or confirm.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            ActivityInfo.endOnStartFragment(getActivity(), this);
        } else {
            // The end hook runs in both branches so the monitoring span for onStart is always
            // closed.
            ActivityInfo.endOnStartFragment(getActivity(), this);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {

        ActivityInfo.startUserVisibleHint(getActivity(), this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        ActivityInfo.endUserVisibleHint(getActivity(), this, isVisibleToUser);
    }
}
