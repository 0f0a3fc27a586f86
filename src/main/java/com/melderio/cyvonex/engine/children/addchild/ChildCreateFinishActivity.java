/*
 * Shows the confirmation screen after a child is created and routes the user onward. It receives a
 * destination route, fetches the child list on start and saves the first student's id as the
 * stored, latest and default child. The add-child button goes home and sets mFromBook when the
 * destination is "/app/home" (compared ignoring case); otherwise it opens the children info list.
 * The other button always goes home and sets mFromHome. Both buttons close this screen only after
 * the navigation arrives.
 */
package com.melderio.cyvonex.engine.children.addchild;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity;
import com.melderio.cyvonex.engine.children.ChildrenListTrace;
import com.melderio.cyvonex.engine.children.ChildrenResConfig;
import com.melderio.cyvonex.engine.children.R;
import com.melderio.cyvonex.engine.children.dto.ChildListBean;
import com.melderio.cyvonex.engine.children.inter.ChildListInter;
import com.melderio.cyvonex.engine.children.presenter.ChildListPresenter;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import router.Router;

import java.util.List;

/**
 * 结束页
 */

@Route(path = "/addchild/finish")
public class ChildCreateFinishActivity extends MVPBaseActivity<ChildListInter, ChildListPresenter> implements ChildListInter {

    /**
     * Filled from the "destination" extra that ChildCreateActivity passes in.
     */
    @Autowired(name = "destination")
    public String nextDestination;

    @Override
    public ChildListPresenter createPresenter() {
        if (mPresenter == null) {
            mPresenter = new ChildListPresenter();
        }
        return mPresenter;
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.vkg_children_activity_child_finish;
    }

    @Override
    public void initData() {
        // The result comes back through getChildListSuccess or getChildListFail.
        mPresenter.getChildList();
    }

    @Override
    public void initView() {
        Button addChild = findViewById(R.id.add_child);
        // Only the home destination changes the button text; any other value, including null,
        // keeps the text from the layout.
        if("/app/home".equalsIgnoreCase(nextDestination)) {
            addChild.setText(R.string.config_addchild_finish_title);
        }

        // Shared by both buttons so this screen closes only after the next page has arrived.
        NavCallback callback = new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                finish();
            }
        };

        addChild.setOnClickListener((view) -> {
            ChildrenListTrace.getInstance().eventAddChildToBookApp();
            if("/app/home".equalsIgnoreCase(nextDestination)) {
                AccountManager.getInstance(AppHelper.getAppContext()).mFromBook = true;
                Router.getInstance().build("/app/home").navigation(this, callback);
            } else {
                Router.getInstance().build("/user/childreninfolist").navigation(this, callback);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        Button nextTime = findViewById(R.id.next_time);
        nextTime.setOnClickListener((view) -> {
            ChildrenListTrace.getInstance().eventAddChildToHomeApp();
            AccountManager.getInstance(AppHelper.getAppContext()).mFromHome = true;
            Router.getInstance().build("/app/home").navigation(this, callback);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // A value of 0 or below means no background is configured, and the layout's background
        // stays.
        if(ChildrenResConfig.getNextButtonBgRes() > 0) {
            addChild.setBackgroundResource(ChildrenResConfig.getNextButtonBgRes());
        }

        // A colour value of 0 is treated as unset and the text keeps its layout colour.
        if(ChildrenResConfig.getPrimaryTextColor() != 0) {
            nextTime.setTextColor(ChildrenResConfig.getPrimaryTextColor());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //埋点
        ChildrenListTrace.getInstance().eventAddChildSuccessApp();
    }

    @Override
    public void getChildListSuccess(ChildListBean.Data data) {

        // Only the first student in the list is used; a null or empty list changes nothing.
        // Exceptions from AccountManager are printed and ignored.
        List<ChildListBean.StudentList> ary = data.getStudentList();
        if (ary != null && !ary.isEmpty()) {
            ChildListBean.StudentList student = ary.get(0);
            long sId = student.getId();
            try {
                AccountManager.getInstance(this).saveStudentID(String.valueOf(sId));
                AccountManager.getInstance(this).setLatestStudentId(String.valueOf(sId));
                AccountManager.getInstance(this).saveDefaultChild(String.valueOf(sId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getChildListFail(String message) {
    }
}
