/*
 * Base Activity that ties subclasses into monitoring and routing. The create, start, restart,
 * resume and pause callbacks are bracketed by ActivityInfo start and end calls so the agent can
 * time them. The shared ActivityLifecycleHelper hears of create, resume, pause, destroy, focus
 * changes and activity results, and onCreate also registers the activity with Router. Every
 * setContentView path ends in a view wrapped by DispatchDrawWrapView, whose listener reports the
 * first finished draw to the helper.
 */
package com.cyvonex.app.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import com.openrum.sdk.agent.engine.external.ActivityInfo;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.app.framework.view.DispatchDrawWrapView;

import router.Router;

import lifecycle.ActivityLifecycleHelper;

@Instrumented
public class BaseActivity extends Activity {
    /**
     * 统一处理第一次draw
     */
    private DispatchDrawWrapView.DrawEndListener drawEndListener = new DispatchDrawWrapView.DrawEndListener() {
        @Override
        public void onDrawEnd() {
            ActivityLifecycleHelper.drawEnd(BaseActivity.this);
        }
    };

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    /**
     * Subclass overrides must call super, or the helper never receives the result.
     */
    @Override
    @CallSuper
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityLifecycleHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The trace opens before super.onCreate and closes after Router registration and the
        // helper call, so both are counted in creation time.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        Router.getInstance().register(this);
        ActivityLifecycleHelper.onActivityCreate(this);
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ActivityLifecycleHelper.onActivityDestroy(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs after the platform has handled the intent, giving the new intent to the analytics
        // push helper.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();

        ActivityLifecycleHelper.onActivityPause(this);
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(this.getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(this.getClass().getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();

        ActivityLifecycleHelper.onActivityResume(this);
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(this.getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(this.getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ActivityLifecycleHelper.onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = getLayoutInflater();
        // getLayoutInflater returns a LayoutInflater, so a non-null inflater takes the
        // instrumented inflate. The view is inflated without a parent, which drops the root
        // element's layout_ attributes. It then goes through setContentView(View) to be wrapped.
        setContentView(!(inflater instanceof LayoutInflater) ? inflater.inflate(layoutResID, null, false)
                : XMLParseInstrumentation.inflate(inflater, layoutResID, null, false));
    }

    @Override
    public void setContentView(View view) {
        // The wrapper, not the page's view, becomes the content root, with the page's view beneath
        // it.
        super.setContentView(DispatchDrawWrapView.DrawWrapHelper.wrap(view, drawEndListener));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(DispatchDrawWrapView.DrawWrapHelper.wrap(view, drawEndListener), params);
    }

}
