/*
 * Shows one child's course cards by subject. initData asks the presenter for the subject list; on
 * success the tabs are bound and loadCourseCards runs, and the same method serves as the tab click
 * handler. It asks for the cards of the selected subject and the account's default child. The card
 * response is flattened into one list of MyCourseTypeData, and showCards switches between the grid
 * and the empty text. Each failure shows the message and the empty text.
 */
package com.melderio.cyvonex.engine.course.activity;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.base.adapter.BaseRecyclerAdapter;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity;
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils;
import com.melderio.cyvonex.engine.commonui.view.CommonPadHeader;
import com.melderio.cyvonex.engine.course.CourseResConfig;
import com.melderio.cyvonex.engine.course.R;
import com.melderio.cyvonex.engine.course.bean.MyCourseTypeBean;
import com.melderio.cyvonex.engine.course.bean.MyCourseTypeCardBean;
import com.melderio.cyvonex.engine.course.bean.MyCourseTypeData;
import com.melderio.cyvonex.engine.course.bean.SubjectBean;
import com.melderio.cyvonex.engine.course.inter.MyCourseInter;
import com.melderio.cyvonex.engine.course.presenter.MyCoursePresenter;
import com.melderio.cyvonex.engine.course.viewholder.CourseTypeCardViewHolder;
import com.melderio.cyvonex.engine.course.widget.SubjectTabLayout;
import com.melderio.cyvonex.engine.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * My courses (pad, opened from the home page): the child's subjects as tabs, and under the chosen
 * subject the child's course cards, each opening its lesson list (/course/courselist).
 */
@Route(path = "/course/mycourse")
public class MyCourseActivity extends MVPBaseActivity<MyCourseInter, MyCoursePresenter> implements MyCourseInter {

    /**
     * The subjects are asked for as the student (the pad app's user) sees them.
     */
    private static final String USER_TYPE_STUDENT = "STUDENT";

    private SubjectTabLayout mSubjectTabLayout;
    private RecyclerView mRecyclerView;
    private TextView mEmptyView;
    /**
     * Shared by every subject; each card response replaces its whole content.
     */
    private CourseTypeAdapter mAdapter;

    @Override
    public int getLayoutContentId() {
        return R.layout.vkg_course_my_course_activity;
    }

    @Override
    public boolean hideNavigationBar() {
        return true;
    }

    @Override
    public MyCoursePresenter createPresenter() {
        return new MyCoursePresenter();
    }

    @Override
    public void initView() {
        RelativeLayout rootView = findViewById(R.id.root_view);
        rootView.setBackgroundResource(CourseResConfig.getMyCourseBgRes());
        CommonPadHeader header = findViewById(R.id.common_header);
        header.getTitle().setText(R.string.courses_my_courses_title);
        mSubjectTabLayout = findViewById(R.id.subject_tab_layout);
        // A tab click reloads the cards for the newly selected subject through the same path as
        // the first load.
        mSubjectTabLayout.setOnSubjectClickListener(this::loadCourseCards);
        mEmptyView = findViewById(R.id.tv_empty);
        mRecyclerView = findViewById(R.id.course_type_recyclerView);
        // Three cards per row, so five cards fill one full row and one row of two.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new CourseTypeAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // Only the subject list is requested here; cards follow once a subject is known.
        mPresenter.getSubjectList(USER_TYPE_STUDENT);
    }

    private void loadCourseCards() {
        String subCode = mSubjectTabLayout.getSubjectCode();
        // A null subject code shows the empty text without requesting any cards.
        if (subCode == null) {
            showCards(null);
            return;
        }
        // Cards are requested for the account's default child.
        mPresenter.getCourseCardList(subCode, AccountManager.getInstance(mContext).getDefaultChild());
    }

    private void showCards(List<MyCourseTypeData> cards) {
        mAdapter.updateData(cards);
        // Null and empty lists both count as empty: the grid is hidden and the empty text is shown
        // in its place.
        boolean empty = CollectionUtil.isEmpty(cards);
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onGetSubjectListSuccess(List<SubjectBean> list) {
        // The first subject is selected; a single subject hides the tab bar (SubjectTabLayout).
        mSubjectTabLayout.bindData(list, 0);
        loadCourseCards();
    }

    @Override
    public void onGetSubjectListFailed(String msg) {
        // The previous cards are cleared as well, so cards from an earlier load do not stay on
        // screen.
        ShowUtils.showToast(mContext, msg);
        showCards(null);
    }

    @Override
    public void onGetCourseTypeListSuccess(List<MyCourseTypeBean> list) {
        // Cards of every type group are shown in one grid, group by group, each knowing the
        // subject it was listed under.
        String subject = mSubjectTabLayout.getSubjectCode();
        List<MyCourseTypeData> cards = new ArrayList<>();
        if (list != null) {
            for (MyCourseTypeBean group : list) {
                // Skips null groups and groups without a card list. For example, groups of 2 and 3
                // cards with a null group between them give 5 cards, the first 2 from the first
                // group.
                if (group == null || group.getCardListVOS() == null) {
                    continue;
                }
                for (MyCourseTypeCardBean card : group.getCardListVOS()) {
                    // subject was read when the response arrived, so every card is tagged with the
                    // tab selected at that moment.
                    cards.add(new MyCourseTypeData(card, subject));
                }
            }
        }
        showCards(cards);
    }

    @Override
    public void onGetCourseTypeListFailed(String msg) {
        // Same as a failed subject load: a message toast, then the empty text in place of the
        // grid.
        ShowUtils.showToast(mContext, msg);
        showCards(null);
    }

    /**
     * Every item uses one layout and one holder type; viewType is ignored.
     */
    private static final class CourseTypeAdapter extends BaseRecyclerAdapter<MyCourseTypeData, CourseTypeCardViewHolder> {

        CourseTypeAdapter(Context context) {
            super(context);
        }

        @Override
        public int getContentLayoutId(int viewType) {
            return R.layout.vkg_course_type_card_item;
        }

        @Override
        public CourseTypeCardViewHolder createViewHolder(View view, int viewType) {
            return new CourseTypeCardViewHolder(view);
        }
    }
}
