/*
 * AppCompat base activity that brackets lifecycle callbacks with ActivityInfo timing calls,
 * registers with Router and notifies ActivityLifecycleHelper. It wraps content views for
 * first-draw reporting and logs each lifecycle step under the subclass's simple name.
 * destroyedFlag is cleared in onCreate and set in onDestroy, so code holding the activity can test
 * whether it has been destroyed.
 */
package com.cyvonex.app.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;

import com.openrum.sdk.agent.engine.external.ActivityInfo;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.app.framework.view.DispatchDrawWrapView;

import router.Router;

import logging.Logger;

import lifecycle.ActivityLifecycleHelper;

@Instrumented
public class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * Evaluated per instance, so it holds the runtime subclass's simple name, not this class's.
     */
    final public String tag = this.getClass().getSimpleName();
    /**
     * 是否退出标识
     */
    public boolean destroyedFlag = false;
    /**
     * 统一处理第一次draw
     */
    public DispatchDrawWrapView.DrawEndListener drawEndListener =
            new DispatchDrawWrapView.DrawEndListener() {
                @Override
                public void onDrawEnd() {
                    ActivityLifecycleHelper.drawEnd(BaseAppCompatActivity.this);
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
        // Timing covers super.onCreate, the log, Router registration and the helper call.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        Logger.log(tag, "onCreate");
        Router.getInstance().register(this);
        destroyedFlag = false;
        ActivityLifecycleHelper.onActivityCreate(this);
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(tag, "onDestroy");
        // Set only after super.onDestroy returns, so code run during the framework's own destroy
        // still sees false.
        destroyedFlag = true;


        ActivityLifecycleHelper.onActivityDestroy(this);
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        Logger.log(tag, "onPause");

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
        Logger.log(tag, "onResume");

        ActivityLifecycleHelper.onActivityResume(this);
        ActivityInfo.endResumeTrace(this.getClass().getName());

    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(this.getClass().getName());
        super.onStart();
        Logger.log(tag, "onStart");
        ActivityInfo.endStartTrace(this.getClass().getName());
    }

    @Override
    public void onStop() {
        // Unlike the other traced callbacks, the stop is recorded before super.onStop and has no
        // matching end call.
        ActivityInfo.stopActivity();
        super.onStop();
        Logger.log(tag, "onStop");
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
        // instrumented inflate. The parentless inflate drops the root element's layout_ attributes
        // before the view is wrapped below.
        setContentView(!(inflater instanceof LayoutInflater) ? inflater.inflate(layoutResID, null, false)
                : XMLParseInstrumentation.inflate(inflater, layoutResID, null, false));
    }

    @Override
    public void setContentView(View view) {
        // drawEndListener is public and not final, so a listener assigned before this call is the
        // one the wrapper gets.
        super.setContentView(DispatchDrawWrapView.DrawWrapHelper.wrap(view, drawEndListener));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(DispatchDrawWrapView.DrawWrapHelper.wrap(view, drawEndListener), params);
    }
}
