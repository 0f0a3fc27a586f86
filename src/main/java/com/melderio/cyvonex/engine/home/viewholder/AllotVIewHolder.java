/*
 * Binds the wait-allot module. The card shows a picture and product name from WaitAllotBean, plus
 * a horizontal picker of the students in the allot list. Picking a student stores its id in the
 * WaitAllotBean and enables the study button. Pressing the button posts an android.os.Message on
 * the default EventBus with that bean as obj. With an empty list, the picker is hidden and the
 * button is enabled as an add-a-child prompt instead. The adapter, selected index and student id
 * live on the holder across binds, so each bind resets the selection before it shows the new list.
 */
package com.melderio.cyvonex.engine.home.viewholder;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.melderio.cyvonex.engine.base.viewholder.BaseViewHolder;
import com.melderio.cyvonex.engine.business.bean.AllotStudentBean;
import com.melderio.cyvonex.engine.business.bean.WaitAllotBean;
import com.melderio.cyvonex.engine.children.adapter.AiAddChildAdapter;
import com.melderio.cyvonex.engine.home.PhoneHomeResConfig;
import com.melderio.cyvonex.engine.home.PhoneHomeTrace;
import com.melderio.cyvonex.engine.home.R;
import com.melderio.cyvonex.engine.home.model.ParentHomeModel;
import com.melderio.cyvonex.engine.language.LanguageUtil;
import com.melderio.cyvonex.engine.utils.DisplayUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.util.DeviceUtils;

import router.Router;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.bumptech.glide.Glide;

public class AllotVIewHolder extends BaseViewHolder<ParentHomeModel> {

    private final ImageView mImageIcon;
    private final TextView mTextHint;
    private final TextView mTextName;
    private final TextView mTextEmpty;
    private final TextView mTextStudy;
    private final RecyclerView mRecy;
    private final LinearLayoutCompat mLinearData;

    private WaitAllotBean mWaitAllotBean;
    private List<AllotStudentBean> mAllotList;
    /**
     * Set by initRecy to true when at least one list entry has type 0.
     */
    private boolean isStudyShow = false;                //学习按钮是否展示
    /**
     * Index of the picked student in the adapter; -1 means nothing is picked.
     */
    private int checkIndex = -1;
    /**
     * Id of the last picked student, copied into mWaitAllotBean on each new pick.
     */
    private long studentId;
    /**
     * Created on the first non-empty bind and reused by later binds of this holder.
     */
    private AiAddChildAdapter mAdapter;

    public AllotVIewHolder(View itemView) {
        super(itemView);
        mImageIcon = itemView.findViewById(R.id.ai_lesson_item_image_icon);
        mTextHint = itemView.findViewById(R.id.ai_lesson_item_text_hint);
        mTextName = itemView.findViewById(R.id.ai_lesson_item_text_name);
        mTextEmpty = itemView.findViewById(R.id.ai_lesson_item_text_empty);
        mTextStudy = itemView.findViewById(R.id.ai_lesson_item_text_study);
        mRecy = itemView.findViewById(R.id.ai_lesson_item_recy);
        mLinearData = itemView.findViewById(R.id.ai_lesson_item_linear_data);
    }

    @Override
    public void updateData(ParentHomeModel data, int position) {
        super.updateData(data, position);
        mWaitAllotBean = data.getWaitAllotBean();
        mAllotList = data.getAllotList();
        // Fires on every bind, so rebinding the same item records the show event again.
        PhoneHomeTrace.getInstance().eventPhoneHomeAiDistributeShow();
        // Crops to fill the view and then rounds 8 dp corners, so the corners are cut from the
        // final cropped bitmap. The placeholder shows until loading ends.
        Glide.with(mContext).load(mWaitAllotBean.getCardPic())
                .placeholder(R.mipmap.add_child_image_empty_bg)
                .transform(new CenterCrop(), new RoundedCorners(DisplayUtil.dip2px(mContext, 8)))
                .into(mImageIcon);
        mTextStudy.setBackgroundResource(PhoneHomeResConfig.addLessonStudyTextBackground);
        // Empty state: the picker and data row are hidden, and the button is shown enabled with
        // the add-child text, since there is nothing to pick.
        if (mAllotList.size() == 0) {
            mLinearData.setVisibility(View.GONE);
            mTextStudy.setVisibility(View.VISIBLE);
            mRecy.setVisibility(View.GONE);
            mTextEmpty.setVisibility(View.VISIBLE);
            mTextStudy.setEnabled(true);
            mTextStudy.setText(LanguageUtil.getLanguage(mContext, R.string.ai_lesson_add_child_konw));
        } else {
            // The button starts disabled until a student is picked. Whether it is visible at all
            // is then decided by initRecy.
            mTextStudy.setEnabled(false);
            mTextStudy.setText(LanguageUtil.getLanguage(mContext, R.string.ai_lesson_study_go));
            mTextStudy.setVisibility(View.GONE);
            mTextEmpty.setVisibility(View.GONE);
            mLinearData.setVisibility(View.VISIBLE);
            mRecy.setVisibility(View.VISIBLE);
            mTextName.setText(mWaitAllotBean.getProductName());
            initRecy();
        }
        // Replaced on every bind. It reads mAllotList at click time, so the message code matches
        // the list from the latest bind.
        mTextStudy.setOnClickListener(v -> {
            PhoneHomeTrace.getInstance().eventPhoneHomeAiDistributeToStudy();
            Message msg = new Message();
            // 261: no child yet, ask to add one; 260: go to study
            if (mAllotList.size() == 0) {
                msg.what = 261;
            } else {
                msg.what = 260;
            }
            // By now the bean carries the studentId set in getData, so the receiver learns which
            // student was picked.
            msg.obj = mWaitAllotBean;
            EventBus.getDefault().post(msg);

            // Reports the click to the Sensors analytics SDK after the message is posted.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Shows the study button only if some entry has type 0, then fills the adapter and resets the
     * selection. Only called when mAllotList is non-empty.
     */
    private void initRecy() {
        // Stops at the first type-0 entry. For types [1, 0, 2], index 1 sets true and breaks. For
        // [1, 2], each pass sets false, so the flag ends false.
        for (int i = 0; i < mAllotList.size(); i++) {
            if (mAllotList.get(i).getType() == 0) {
                isStudyShow = true;
                break;
            } else {
                isStudyShow = false;
            }
        }
        if (isStudyShow) {
            mTextStudy.setVisibility(View.VISIBLE);
        } else {
            mTextStudy.setVisibility(View.GONE);
        }
        // Set up once per holder: a horizontal list whose items are sized so three fit across the
        // screen.
        if (mAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecy.setLayoutManager(layoutManager);
            mAdapter = new AiAddChildAdapter(mContext);
            mRecy.setAdapter(mAdapter);
            int width = DeviceUtils.getDeviceSize(mContext)[0];
            // For example, on a 1080 px wide screen at density 3, 56 dp is 168 px, so each item is
            // (1080 - 168) / 3 = 304 px wide.
            int itemWidth = (width - DisplayUtil.dip2px(mContext, 56.0f)) / 3;
            mAdapter.setItemWidth(itemWidth);
        }
        // Clears any pick left from an earlier bind, which matches the button having just been
        // disabled.
        checkIndex = -1;
        mAdapter.setCheckIndex(-1);
        mAdapter.setList(mAllotList);
        // A new listener per bind, so its callbacks always act on this bind's bean and button.
        mAdapter.setOnItemListener(new AiAddChildAdapter.OnItemListener() {
            @Override
            public void addChild() {
                Router.getInstance().build("/addchild/create")
                        .withBoolean("isFinish", true)
                        .navigation(mContext);
            }

            @Override
            public void getData(long student, int position) {
                // Tapping the picked student again toggles the button. Tapping another student
                // picks it and enables the button. For example, tapping 0 enables; tapping 0 again
                // disables; tapping 1 picks student 1 and enables. checkIndex stays set even while
                // the button is disabled.
                if (checkIndex == position) {
                    mTextStudy.setEnabled(!mTextStudy.isEnabled());
                } else {
                    checkIndex = position;
                    studentId = student;
                    mWaitAllotBean.setStudentId(studentId);
                    mTextStudy.setEnabled(true);
                }
                // Runs for every tap, whether the pick changed or not.
                mAdapter.setCheckIndex(position);
            }
        });
    }
}
