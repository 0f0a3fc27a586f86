/*
 * Reports when a tab fragment really becomes visible to or hidden from the user. It does this by
 * combining the resume/pause lifecycle with the pager-driven user-visible hint. The fields
 * resumed, paused and visibleToUser carry state between onResume, onPause and setUserVisibleHint.
 * Those methods decide when to fire onUserSeen or onUserHide, which record a page lifecycle
 * analytics event and notify FragmentLifecycleRegistry. Most lifecycle callbacks are wrapped in
 * paired start/end tracing calls, with tracking helpers called in between.
 */
package com.cyvonex.app.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.openrum.sdk.agent.engine.external.ActivityInfo;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

import analytics.Analytics;

import lifecycle.FragmentLifecycleRegistry;

@Instrumented
public class BaseTabFragment extends Fragment {

    // Last visibility state reported through onUserSeen / onUserHide
    public boolean visibleToUser = false;
    /**
     * True from onResume until onPause. A hint turning on calls onUserSeen only while this is set.
     */
    public boolean resumed = false;
    /**
     * Set at the start of onPause and cleared by onActivityCreated, onStart and onResume. It stops
     * setUserVisibleHint from calling onUserHide a second time for a fragment that onPause already
     * hid.
     */
    public boolean paused = false;

    /**
     * The default page name is the runtime subclass's simple name, so each subclass reports under
     * its own name unless it overrides this.
     */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * Called from onPause with false, or from setUserVisibleHint with true when a visible, resumed
     * page loses the hint. Overrides must call super so the event and registry stay in step with
     * onUserSeen.
     */
    @CallSuper
    public void onUserHide(boolean isTabChange) {
        Logger.log("BaseTabFragment", "onUserHide: f=" + this.toString() + ",isTabChange = " + isTabChange);
        trackLifecycle(getPageName(), "onPause");
        FragmentLifecycleRegistry.onFragmentHide(this);
    }

    /**
     * Called from onResume or from setUserVisibleHint. The flag is true only when visibleToUser
     * was false just before, meaning the page has just become the selected tab.
     */
    @CallSuper
    public void onUserSeen(boolean isTabChange) {
        Logger.log("BaseTabFragment", "onUserSeen: f=" + this.toString() + ",isTabChange = " + isTabChange);
        trackLifecycle(getPageName(), "onResume");
        FragmentLifecycleRegistry.onFragmentSeen(this);
    }


    /**
     * put only throws for a null key or a non-finite number, so the catch just prints the stack.
     * The event is sent either way, with whatever fields were set.
     */
    public final void trackLifecycle(String pageName, String lifecycle) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page_name", pageName);
            jsonObject.put("lifecycle", lifecycle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Analytics.track(getActivity(), "parent_app_page_lifecycle_track", jsonObject);
    }

    @CallSuper
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.log("BaseTabFragment", "onActivityCreated: f=" + this.toString());
        paused = false;
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The start/end pair brackets super.onCreate, so the trace measures the framework's
        // creation work.
        ActivityInfo.startCreateFragment(getActivity(), this);
        super.onCreate(savedInstanceState);
        Logger.log("BaseTabFragment", "onCreate: f=" + this.hashCode());
        ActivityInfo.endCreateFragment(getActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ActivityInfo.startTraceFragment(this.getClass().getName());
        Logger.log("BaseTabFragment", "onCreateView: f=" + this.toString());
        ActivityInfo.endTraceFragment(this.getClass().getName());
        // Returns no view itself. The trace start/end pair here brackets only the log call.
        return null;
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("BaseTabFragment", "onDestroy: f=" + this.toString());
        trackLifecycle(getPageName(), "onDestroy");
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.log("BaseTabFragment", "onDestroyView: f=" + this.toString());
    }

    /**
     * Show and hide from the pager adapter's transactions arrive here. They are only forwarded to
     * tracking; visibility reporting comes from the hint and from resume/pause.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        ActivityInfo.startOnHiddenChanged(getActivity(), this, hidden);
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
        ActivityInfo.endOnHiddenChanged(getActivity(), this, hidden);
    }

    @CallSuper
    @Override
    @SensorsDataInstrumented
    public void onPause() {
        ActivityInfo.startOnPauseFragment(getActivity(), this);
        // Set before onUserHide so that a hint change arriving later in the pause does not report
        // the hide again.
        paused = true;
        if (this.getUserVisibleHint()) {
            onUserHide(false);
        }
        super.onPause();
        Logger.log("BaseTabFragment", "onPause: f=" + this.toString());
        // Cleared after super.onPause. visibleToUser is left as it is, so the next onResume can
        // tell a return from a tab switch.
        resumed = false;
        FragmentTrackHelper.trackFragmentPause(this);
        ActivityInfo.endOnPauseFragment(getActivity(), this);
    }

    @CallSuper
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        ActivityInfo.startOnResumeFragment(getActivity(), this);
        super.onResume();
        Logger.log("BaseTabFragment", "onResume: f=" + this.toString());
        resumed = true;
        if (this.getUserVisibleHint()) {
            // Example: the adapter sets the hint before the fragment resumes, so visibleToUser is
            // still false and this reports onUserSeen(true). After leaving and coming back,
            // visibleToUser is already true, so it reports onUserSeen(false).
            onUserSeen(this.visibleToUser == this.getUserVisibleHint() ? false : true);
            visibleToUser = this.getUserVisibleHint();
        }
        paused = false;
        FragmentTrackHelper.trackFragmentResume(this);
        ActivityInfo.endOnResumeFragment(getActivity(), this);
    }

    @CallSuper
    @Override
    public void onStart() {
        ActivityInfo.startOnStartFragment(getActivity(), this);
        super.onStart();
        Logger.log("BaseTabFragment", "onStart: f=" + this.toString());
        paused = false;
        ActivityInfo.endOnStartFragment(getActivity(), this);
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();
        Logger.log("BaseTabFragment", "onStop: f=" + this.toString());
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public final void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        Logger.log("BaseTabFragment", "setMenuVisibility: f=" + this.toString() + " menuVisible=" + menuVisible);
    }

    @Override
    @SensorsDataInstrumented
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        ActivityInfo.startUserVisibleHint(getActivity(), this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        Logger.log("BaseTabFragment", "setUserVisibleHint: f=" + this.toString() + " isVisibleToUser=" + isVisibleToUser);
        if (!visibleToUser && this.getUserVisibleHint()) {
            if (resumed) {
                onUserSeen(this.visibleToUser == this.getUserVisibleHint() ? false : true);
                visibleToUser = this.getUserVisibleHint();
            }
        } else if (visibleToUser && !this.getUserVisibleHint()) {
            if (!paused && resumed) {
                onUserHide(true);
            }
            visibleToUser = this.getUserVisibleHint();
        }
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        ActivityInfo.endUserVisibleHint(getActivity(), this, isVisibleToUser);
    }
}
