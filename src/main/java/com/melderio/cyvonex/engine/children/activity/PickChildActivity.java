/*
 * Lets the user pick a child and, when a purchased AI lesson is waiting to be assigned, assign it
 * to one of the children. Each time the screen resumes, getData shows a progress dialog and asks
 * the presenter for two things at once: the child list and the wait-allot list. The child list is
 * rebuilt into a row of ChildrenView columns in onGetChildListSuccess. The wait-allot result goes
 * through a chain: getWaitAllotSuccess stores the first entry, asks for its allot-student list,
 * and getAllotStudentSuccess then fills the AI panel. Tapping a child and then the study button
 * calls allotStudent, and on success the app navigates home.
 */
package com.melderio.cyvonex.engine.children.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity;
import com.melderio.cyvonex.engine.business.bean.AllotStudentBean;
import com.melderio.cyvonex.engine.business.bean.StudentList;
import com.melderio.cyvonex.engine.business.bean.WaitAllotBean;
import com.melderio.cyvonex.engine.business.children.ChildrenCapacityConfig;
import com.melderio.cyvonex.engine.business.dialog.LogoutDialogUtils;
import com.melderio.cyvonex.engine.children.ChildrenListTrace;
import com.melderio.cyvonex.engine.children.ChildrenResConfig;
import com.melderio.cyvonex.engine.children.R;
import com.melderio.cyvonex.engine.children.adapter.AiAddChildAdapter;
import com.melderio.cyvonex.engine.children.inter.PickChildInter;
import com.melderio.cyvonex.engine.children.presenter.PickChildPresenter;
import com.melderio.cyvonex.engine.children.widget.ChildrenView;
import com.melderio.cyvonex.engine.commonui.config.CommonBtnUtils;
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils;
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils;
import com.melderio.cyvonex.engine.commonui.view.CommonPadHeader;
import com.melderio.cyvonex.engine.language.LanguageUtil;
import com.melderio.cyvonex.engine.sensor.SensorHelper;
import com.melderio.cyvonex.engine.utils.CollectionUtil;
import com.melderio.cyvonex.engine.utils.DisplayUtil;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.util.DeviceUtils;

import router.Router;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.Glide;

@Route(path = "/user/childlist")
public class PickChildActivity extends MVPBaseActivity<PickChildInter, PickChildPresenter> implements PickChildInter {

    /**
     * Filled from the route extras by the inject call in initView, so it holds its 0 default until
     * then. When above 0, the back button returns normally. The value is also handed to every
     * ChildrenView.
     */
    @SuppressLint("WrongViewCast")
    @Autowired
    int requestCode = 0;
    private RelativeLayout pickChildRootView;
    private View mBackView;
    private View nonChildView;
    private LinearLayout mContainer;
    private ArrayList<StudentList.Student> dataList;

    private RelativeLayout mAiLayout;
    private ImageView mImageIcon;
    private TextView mTextHint;
    private TextView mTextName;
    private TextView mTextKonw;
    private TextView mTextStudy;
    private RecyclerView mRecyAi;
    private ImageView flyOne, flyTwo, flyThree, shandianOne, shandianTwo, shandianThree, smokeView;
    /**
     * First entry of the wait-allot list. The panel, the study button and the know button all read
     * its id, so it must be set before getAllotStudentSuccess runs.
     */
    private WaitAllotBean mWaitAllotBean;
    private AiAddChildAdapter mAiAddChildAdapter;
    /**
     * Id of the child last chosen in the AI list, sent by the study button.
     */
    private long studentId;
    /**
     * Rows shown in the AI list, reused and refilled on each allot-student result.
     */
    private List<AllotStudentBean> allStudentList;
    /**
     * Adapter index of the child that is selected, or -1 when nothing is selected yet. initAllot
     * resets both the adapter highlight and this field to -1.
     */
    private int checkIndex = -1;
    private boolean isStudyShow=false;


    /**
     * Creates the adapter only on the first call, so the item width is measured once. Later calls
     * just reset the selection, give the adapter the current rows and register a fresh item
     * listener.
     */
    private void initAllot(){
        if (mAiAddChildAdapter==null) {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyAi.setLayoutManager(manager);
            mAiAddChildAdapter=new AiAddChildAdapter(this);
            mRecyAi.setAdapter(mAiAddChildAdapter);

            int measureWidth = DisplayUtil.getMeasureWidth(mTextStudy);
            // Item width is (getDeviceSize()[1] − study button width − 380dp) / 3. For example,
            // with 2000 px, a 200 px button and 380dp at density 2 (760 px), each item gets (2000
            // − 200 − 760) / 3 = 346 px.
            int getWidth=(DeviceUtils.getDeviceSize(mContext)[1]-measureWidth- DisplayUtil.dip2px(this,380))/3;
            mAiAddChildAdapter.setItemWidth(getWidth);
        }
        // The study button stays disabled until a child is tapped, so a stale studentId from an
        // earlier refresh cannot be sent.
        mAiAddChildAdapter.setCheckIndex(-1);
        checkIndex = -1;
        mTextStudy.setEnabled(false);
        mAiAddChildAdapter.setList(allStudentList);
        //选择学生

        mAiAddChildAdapter.setOnItemListener(new AiAddChildAdapter.OnItemListener() {
            @Override
            public void addChild() {
                // This activity is not finished here. Coming back resumes it, and onResume reloads
                // both lists.
                Router.getInstance().build("/addchild/create")
                        .withBoolean("isFinish", true)
                        .navigation(PickChildActivity.this);
            }

            @Override
            public void getData(long studentId,int checkIndexs) {
                // Tapping the already selected index flips the button between enabled and
                // disabled. Tapping a new index stores its id and enables the button.
                if (checkIndex==checkIndexs){
                    mTextStudy.setEnabled(!mTextStudy.isEnabled());
                }else {
                    checkIndex=checkIndexs;
                    PickChildActivity.this.studentId=studentId;
                    mTextStudy.setEnabled(true);
                }
                // The adapter highlight is updated in both branches, including on a repeated tap.
                mAiAddChildAdapter.setCheckIndex(checkIndexs);
            }
        });

        /**
         * 学习
         */
        mTextStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Click instrumentation brackets the handler: enter here, and end after the
                // Sensors tracking call.
                MethodInfo.onClickEventEnter(v, PickChildActivity.class);
                ChildrenListTrace.getInstance().eventAddChildAiDistributeToStudy();
                // This uses the last studentId stored by getData. The button becomes visible once
                // a type 0 entry is listed, and is enabled only by tapping a child.
                mPresenter.allotStudent(mWaitAllotBean.getId(),studentId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * The server message is ignored, and a fixed localized toast is shown instead.
     */
    @Override
    public void allotStudentFailed(String message) {
        ShowUtils.showToast(PickChildActivity.this,LanguageUtil.getLanguage(PickChildActivity.this,R.string.ai_lesson_allocation_failed));
    }

    @Override
    public void allotStudentSuccess() {
        ShowUtils.showToast(PickChildActivity.this,LanguageUtil.getLanguage(PickChildActivity.this,R.string.ai_lesson_allocation_success));
        // finish() waits until the router reports arrival at home, so this screen stays open if
        // navigation does not arrive.
        Router.getInstance().build("/app/home")
                .navigation(this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        finish();
                    }
                });
    }

    @Override
    public void getAllotStudentSuccess(List<AllotStudentBean> studentList) {
        // The result can arrive after the user has left the screen, so views are not touched once
        // the activity is finishing.
        if (mContext == null || isFinishing()) {
            return;
        }
        // The list, study button and know button are hidden first, and only the ones the result
        // calls for are shown again below.
        mRecyAi.setVisibility(View.GONE);
        mTextStudy.setVisibility(View.GONE);
        mTextKonw.setVisibility(View.GONE);
        // The same list is cleared rather than rebuilt, because initAllot hands it to the adapter
        // and every resume refreshes it.
        if (CollectionUtil.isEmpty(allStudentList)){
            allStudentList = new ArrayList<>();
        }else {
            allStudentList.clear();
        }
        if (CollectionUtil.isEmpty(studentList)){
            // With no students returned, the list holds only the extra AllotStudentBean(1) entry,
            // so the panel still shows one item.
            allStudentList.add(new AllotStudentBean(1));
            isStudyShow=false;
        }else {
            for (int i = 0; i < studentList.size(); i++) {
                // Only students whose allot status is 1 are listed.
                if (studentList.get(i).getAllotStatus() == 1) {
                    allStudentList.add(studentList.get(i));
                }
            }
            // The extra entry is appended only if neither the filtered nor the raw list has 3
            // items and the raw count is below the configured maximum. With 2 returned students,
            // both status 1, and a maximum of 5, the list ends with 3 items. With 3 returned
            // students, no extra entry is added.
            if (allStudentList.size() != 3 && studentList.size() != 3 && studentList.size() < ChildrenCapacityConfig.INSTANCE.getMaxChildrenCount(mContext)) {
                allStudentList.add(new AllotStudentBean(1));
            }
        }

        Glide.with(mContext)
                .load(mWaitAllotBean.getCardPic())
                .placeholder(R.mipmap.add_child_image_empty_bg)
                .transform(new CenterCrop(), new RoundedCorners(DisplayUtil.dip2px(mContext, 8)))
                .into(mImageIcon);
        mTextName.setText(mWaitAllotBean.getProductName());


        // The study button appears as soon as any listed entry has type 0.
        for (int i = 0; i < allStudentList.size(); i++) {
            if (allStudentList.get(i).getType()==0){
                mTextStudy.setVisibility(View.VISIBLE);
                break;
            }
        }

        // This happens only when no student has status 1 and the extra entry was skipped, for
        // example with 3 returned students and none of status 1. The empty hint and the know
        // button then replace the list.
        if (allStudentList.size()==0){
            mTextHint.setText(LanguageUtil.getLanguage(PickChildActivity.this,R.string.ai_lesson_phone_add_child_empty));
            mTextKonw.setVisibility(View.VISIBLE);
        }else {
            mRecyAi.setVisibility(View.VISIBLE);
            mTextHint.setText(LanguageUtil.getLanguage(PickChildActivity.this,R.string.ai_lesson_add_child_hint));
            initAllot();
        }

        ChildrenListTrace.getInstance().eventAddChildAiDistributeShow();
        mAiLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on every resume and on goRefresh. The progress dialog is closed only by the child-list
     * callbacks, not by the wait-allot chain.
     */
    public void getData() {
        ProgressDialogUtils.showProgress(getSupportFragmentManager(), getString(R.string.config_loading));
        mPresenter.getChildrenList();
        //获取待分配列表
        mPresenter.getWaitAllotList();
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.vkg_children_pick_child_activity;
    }

    @Override
    public void getWaitAllotSuccess(List<WaitAllotBean> dataList) {
        // Only the first waiting entry is handled, even when the list has several.
        if (!CollectionUtil.isEmpty(dataList)){
            this.mWaitAllotBean =dataList.get(0);
            mPresenter.getAllotStudentList(this.mWaitAllotBean.getId());
        }else {
            // Nothing is waiting to be assigned, so the AI panel stays hidden.
            mAiLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void goRefresh() {
        super.goRefresh();
        getData();
    }

    @Override
    public void initData() {
        mTextStudy.setBackgroundResource(ChildrenResConfig.childrenAiLessonTextStudyBackground);
        mTextKonw.setBackgroundResource(ChildrenResConfig.childrenAiLessonTextKnowBackgtound);

        mTextKonw.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, PickChildActivity.class);
                // Sends a status change for the waiting entry. This button is shown only from
                // getAllotStudentSuccess, after mWaitAllotBean is set.
                mPresenter.changeStatus(mWaitAllotBean.getId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });


    }

    public void initFlyOneAnim() {
        flyOne = findViewById(R.id.fly_one);
        flyTwo = findViewById(R.id.fly_two);
        flyThree = findViewById(R.id.fly_three);
        // One Animation instance is started on all three views, so they move in step. The same
        // holds for the other helper below.
        Animation animation_two = AnimationUtils.loadAnimation(this, R.anim.fly_tran_animlist);
        flyOne.startAnimation(animation_two);
        flyTwo.startAnimation(animation_two);
        flyThree.startAnimation(animation_two);
    }

    public void initShopAnim() {
        shandianOne = findViewById(R.id.shandian_one);
        shandianTwo = findViewById(R.id.shandian_two);
        shandianThree = findViewById(R.id.shandian_three);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shandian_left_animlist);
        shandianOne.startAnimation(animation);
        shandianTwo.startAnimation(animation);
        shandianThree.startAnimation(animation);
    }

    public void initSmokeAnim() {
        smokeView = findViewById(R.id.smoke);
        smokeView.setImageResource(R.drawable.smoke_animlist);
        // The cast requires smoke_animlist to inflate as an AnimationDrawable, or a
        // ClassCastException is thrown here.
        AnimationDrawable anim = (AnimationDrawable) smokeView.getDrawable();
        anim.start();
    }

    @Override
    public void initView() {
        // Must run first, since it fills requestCode from the route before anything reads it.
        Router.getInstance().inject(PickChildActivity.this);
        CommonPadHeader headerView = findViewById(R.id.common_header);
        mBackView = headerView.getBack();
        pickChildRootView = findViewById(R.id.pick_child_rootView);
        mContainer = findViewById(R.id.container);
        nonChildView = findViewById(R.id.change_kid_null_parent);
        Button button = nonChildView.findViewById(R.id.change_kid_null_add_btn);

        mImageIcon = findViewById(R.id.vkg_children_ai_lesson_image_icon);
        mAiLayout = findViewById(R.id.vkg_children_ai_lesson_layout);
        mTextHint = findViewById(R.id.vkg_children_ai_lesson_text_hint);
        mTextName = findViewById(R.id.vkg_children_ai_lesson_text_name);
        mTextStudy = findViewById(R.id.vkg_children_ai_lesson_text_study);
        mTextKonw = findViewById(R.id.vkg_children_ai_lesson_text_know);
        mRecyAi = findViewById(R.id.vkg_children_ai_lesson_recy);

        CommonBtnUtils.setMajorBtnSmall(this, button, 16);
        // This add-child path, unlike the adapter's, finishes the screen once the create page
        // arrives.
        button.setOnClickListener(v -> {
            Router.getInstance().build("/addchild/create")
                    .navigation(PickChildActivity.this, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            finish();
                        }
                    });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        pickChildRootView.setBackgroundResource(ChildrenResConfig.getPickChildBgRes());
        initSmokeAnim();
        initShopAnim();
        initFlyOneAnim();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event_id", "event_s_child");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reports a page view event with the event_id set above. If the put fails, the object is
        // sent without it.
        SensorHelper.sensorView(jsonObject);
    }

    @Override
    public void onGetChildListFailed(String s) {
        ProgressDialogUtils.closeDialog();
        ShowUtils.showToast(getApplicationContext(), s);
    }

    @Override
    public PickChildPresenter createPresenter() {
        return new PickChildPresenter();
    }

    @Override
    public void onGetChildListSuccess(StudentList data) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        ProgressDialogUtils.closeDialog();
        // The container is emptied because each resume appends a full new set of child columns.
        if (mContainer.getChildCount() > 0) {
            mContainer.removeAllViews();
        }
        // With a request code, back behaves normally. Otherwise back is hidden when children
        // exist, or opens the logout dialog when there are none.
        if (requestCode > 0) {
            mBackView.setVisibility(View.VISIBLE);
            mBackView.setOnClickListener(v -> {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            // 当前切换角色为空
            if (data == null || CollectionUtil.isEmpty(data.getStudentList())) {
                mBackView.setVisibility(View.VISIBLE);
                nonChildView.setVisibility(View.VISIBLE);
                mBackView.setOnClickListener(v -> {
                    LogoutDialogUtils.showDialog(mContext);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                // With no children the empty view is shown, and no columns are built.
                return;
            } else {
                mBackView.setVisibility(View.INVISIBLE);
                nonChildView.setVisibility(View.GONE);
            }
        }

        if (data == null || data.getStudentList() == null) {
            return;
        }
        dataList = data.getStudentList();
        String mChildId = null;
        try {
            // If reading the default child throws, mChildId stays null, so no student matches it
            // and all get the taller line.
            mChildId = AccountManager.getInstance(this).getDefaultChild();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < dataList.size(); i++) {
            StudentList.Student student = dataList.get(i);
            String childId = String.valueOf(student.getId());
            // Called once per student, in list order.
            AccountManager.getInstance(this).setUnitId(student.getLatestUnitId());
            ChildrenView childrenView = new ChildrenView(this);
            childrenView.setRequestCode(this.requestCode);
            LinearLayout.LayoutParams child_view = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            child_view.width = 2;
            int height = Resources.getSystem().getDisplayMetrics().heightPixels;
            if (TextUtils.equals(childId, mChildId)) {
                // At 1200 px, the default child gets (int)(372 + 0.5) = 372 px, while the others
                // get (int)(468 + 0.5) = 468 px.
                child_view.height = (int) (height * 0.31f + 0.5f);
            } else {
                child_view.height = (int) (height * 0.39f + 0.5f);
            }
            LinearLayout linearLayout = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            linearLayout.setLayoutParams(layoutParams);
            View view = new View(this);
            view.setBackgroundColor(0xFFFFFFFF);
            view.setLayoutParams(child_view);
            linearLayout.addView(view);
            linearLayout.addView(childrenView);
            // Binding is done after creation, with the default child id, so the view can tell
            // which child is current.
            childrenView.bindData(student, mChildId);
            mContainer.addView(linearLayout);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading here keeps both lists current after returning from the add-child or other
        // screens.
        getData();
    }
}
