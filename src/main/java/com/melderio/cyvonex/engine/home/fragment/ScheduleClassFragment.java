/*
 * Shows the class schedule by hosting a web page fragment inside this fragment's container. Each
 * time the fragment resumes, it first pads the root view by the system bar insets. Then, unless
 * skipReload is set, it reads the schedule path from CMSContentHelper and fills in the student id.
 * Finally it builds a new "/app/scheduleweb" fragment through Router, with the toolbar hidden, and
 * swaps it into the container. initView must run before onResume, because onResume reads
 * mRootView.
 */
package com.melderio.cyvonex.engine.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.base.view.BaseFragment;
import com.melderio.cyvonex.engine.business.cms.CMSContentHelper;
import com.melderio.cyvonex.engine.home.R;
import com.melderio.cyvonex.engine.utils.StringUtil;
import com.melderio.cyvonex.engine.utils.VLog;

import router.Router;

@Route(path = "/app/classschedule")
public class ScheduleClassFragment extends BaseFragment {
    private static final String TAG = "ScheduleClassFragment";
    /**
     * A one-shot flag: when true, the next onResume clears it and keeps the page already shown
     * instead of rebuilding it.
     */
    private boolean skipReload;
    private View mRootView;
    /**
     * Holds the child most recently built by showSchedulePage; the shown code only reads it in log
     * calls.
     */
    private BaseFragment webFragment;

    /**
     * Uses the child manager, so the web fragment's lifecycle follows this fragment.
     */
    private FragmentTransaction getFragmentTransaction() {
        FragmentManager fragmentManager = getChildFragmentManager();
        return fragmentManager.beginTransaction();
    }

    private void showSchedulePage(String url) {
        // A fresh instance is built on every call; a null or empty url is passed on unchanged.
        webFragment =
                (BaseFragment) Router.getInstance().build("/app/scheduleweb").withString("url", url)
                        .withBoolean("mShowToolbar", false).navigation();
        Log.d(TAG, "showSchedulePage webFragment:" + webFragment);
        // replace removes any earlier child from fragmentContainer, so only one schedule page
        // stays; commit runs asynchronously.
        getFragmentTransaction().replace(R.id.fragmentContainer, webFragment).commit();
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.vkg_phone_home_fragment_schedule_class;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(View rootView) {
        this.mRootView = rootView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Log.d(TAG, "onAttach " + this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach " + this + " detach webFragment:" + webFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume:" + this);
        // Insets can be null while the view is not attached, and then the padding step is skipped.
        WindowInsetsCompat windowInsetsCompat = ViewCompat.getRootWindowInsets(mRootView);
        if (windowInsetsCompat != null) {
            Insets statusInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
            // Bottom padding is forced to 0, so only the top, left and right bars are kept clear.
            mRootView.setPadding(statusInsets.left, statusInsets.top, statusInsets.right, 0);
        }
        if (skipReload) {
            skipReload = false;
            VLog.i(TAG, "onResume skipReload");
            return;
        }
        String schedulePath = CMSContentHelper.getInstance().getSchedule();
        // The placeholder is substituted only for a non-empty path, e.g. "page?id={studentid}"
        // with student 42 becomes "page?id=42".
        if (StringUtil.isNotEmpty(schedulePath)) {
            schedulePath = schedulePath.replace("{studentid}",
                    AccountManager.getInstance(getActivitySafely()).getLatestStudentId());
            VLog.i(TAG, schedulePath);
        }
        // Runs even when no schedule is configured.
        showSchedulePage(schedulePath);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated view:" + view + " this:" + this);
    }
}
