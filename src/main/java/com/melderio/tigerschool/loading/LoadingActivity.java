/*
 * Acts as the launch screen. When it is the task root, it loads CMS content, requests the business
 * config, handles a launch from a notification, and then either shows a privacy dialog or routes
 * onward after a delay. Routing opens the advert manager page first. Users without a stored token
 * go to a login page, and logged-in users go to home, the child list or an unpaid-user check. The
 * routing runnable sits on mRoutingHandler, which onDestroy clears. The lifecycle overrides only
 * wrap their super calls in tracing begin and end calls.
 */
package com.melderio.tigerschool.loading;

import android.os.Bundle;
import android.os.Handler;

import app.startup.AppInitializer;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.melderio.tigerschool.R;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity;
import com.melderio.cyvonex.engine.business.CommonConfig;
import com.melderio.cyvonex.engine.business.cms.CMSContentHelper;
import com.melderio.cyvonex.engine.business.inter.CommonInter;
import com.melderio.cyvonex.engine.business.presenter.CommonPresenter;
import com.melderio.cyvonex.engine.push.utils.NotificationEventDealUtil;
import com.melderio.cyvonex.engine.push.utils.VKPushMessageParser;
import com.melderio.cyvonex.engine.router.RouterProxy;
import com.melderio.cyvonex.engine.utils.DeviceUtil;
import com.melderio.cyvonex.engine.utils.SharePreUtil;
import com.melderio.cyvonex.engine.utils.StringUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.openrum.sdk.agent.engine.external.ActivityInfo;
import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;

import router.Router;

import java.util.Objects;

@Route(path = "/loading/loading")
@Instrumented
public class LoadingActivity extends MVPBaseActivity<CommonInter, CommonPresenter> implements CommonInter {

    /**
     * Holds only the routing task, so onDestroy can drop everything on it with
     * removeCallbacksAndMessages(null).
     */
    private final Handler mRoutingHandler = new Handler();


    @Override
    public CommonPresenter createPresenter() {
        return new CommonPresenter();
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.loading_layout;
    }

    @Override
    public void initBeforeOnCreateSuper() {
        super.initBeforeOnCreateSuper();
        VLog.d("LoadingActivity", "initBeforeOnCreateSuper orientation: "+ getResources().getConfiguration().orientation);
        // Orientation is requested before the super onCreate runs: portrait when isPhone is set,
        // sensor-driven landscape otherwise.
        setRequestedOrientation(isPhone ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public void initData() {
        // When another activity already roots the task, no config loading starts here; initView
        // finishes this instance in the same case.
        if (!isTaskRoot()) {
            return;
        }
        CMSContentHelper.getInstance().load();
        mPresenter.getBusinessBasicConfig();
    }

    @Override
    public void initView() {
        /**
         *  如果不是启动页,执行销毁
         */
        if (!isTaskRoot()) {
            finish();
            return;
        }
        Bundle bundle = getIntent().getExtras();
        // A launch from a notification carries notice set to "1". The extras are parsed into a
        // push message and handled first, and both branches then call init.
        if (bundle != null && bundle.containsKey("notice") && Objects.equals(bundle.getString("notice"), "1")) {
            NotificationEventDealUtil.handleNotificationClick(this, VKPushMessageParser.parsePushMessage(bundle));
            init();
        } else {
            init();
        }
    }

    public final void init() {
        // 未同意隐私协议时先弹出隐私协议弹窗
        boolean hasAgreePrivacy = SharePreUtil.getBooleanData(this, "privacy_agree", false);
        // With privacy_agree stored as true, push and ad init run now and routing waits 2000 ms; a
        // missing key counts as not agreed.
        if (hasAgreePrivacy) {
            AppInitializer.initPushAndAd(this);
            scheduleRouting(2000);
        } else {

            // Disagreeing finishes the activity without any routing. Agreeing runs the same push
            // and ad init and then routes at once with zero delay.
            PrivacyDialogFragment privacyDialogFragment = new PrivacyDialogFragment(new PrivacyDialogFragment.PrivacyCallback() {
                @Override
                public void onDisagree() {
                    VLog.d("LoadingActivity", "onDisagree");
                    finish();
                }

                @Override
                public void onAgree() {
                    VLog.d("LoadingActivity", "onAgree");
                    AppInitializer.initPushAndAd(mContext);
                    scheduleRouting(0);
                }

            });
            privacyDialogFragment.show(getSupportFragmentManager(), "PrivacyDialog");
        }
    }

    public final void scheduleRouting(long delayMillis) {
        Runnable routingTask = () -> {
            routeToNextPage();
        };

        // A positive delay posts the task delayed. Zero or a negative delay posts it through the
        // instrumentation wrapper to run on a later pass of the message loop.
        if (delayMillis > 0) {
            mRoutingHandler.postDelayed(routingTask, delayMillis);
        } else {
            AsynchronousInstrumentation.handlerPost(mRoutingHandler, routingTask);
        }
    }

    private void routeToNextPage() {
        // The advert manager page is opened before any login or home route, whatever the token
        // state.
        navigateToAdvert();
        String mToken = "";
        // If reading the token throws, mToken stays empty, which leads into the login branch
        // below.
        try {
            mToken = AccountManager.getInstance(this).getTokenPreference();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 没登录
        if (StringUtil.isEmpty(mToken)) {
            // Phones go to the one-key login route and other devices to the plain login route; the
            // activity then finishes at the end of the method.
            String loginPath = isPhone ? "/user/oneKeyLogin" : "/user/login";
            Router.getInstance().build(loginPath).navigation(mContext);
        } else {
            AccountManager.getInstance(this).setToken(mToken);
            AccountManager.getInstance(this).setCookie();
            String child = "";
            try {
                child = AccountManager.getInstance(this).getDefaultChild();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // On phones the method returns before finish(). With paid verification on, the
            // presenter's verifyUnpaidUser reports back through onVerifyUnpaidUserSuccess, which
            // calls navToHome. Otherwise navToHome runs at once. navToHome finishes the activity
            // once the home route arrives.
            if (isPhone) {
                if (CommonConfig.getPaidVerify()) {
                    mPresenter.verifyUnpaidUser();
                } else {
                    navToHome(false);
                }
                return;
            } else {
                // Off phones, an empty default child sends the user to the child list instead of
                // home. This includes a child left empty because the read threw.
                if (StringUtil.isEmpty(child)) {
                    // 登陆了，但是没有绑定学生
                    Router.getInstance().build("/user/childlist").navigation();
                } else {
                    RouterProxy.navigation("/app/home", this);
                }
            }

        }
        // Reached only by the login path and the non-phone paths; the phone path returned above.
        finish();
    }

    /**
     * 进入带有广告的启动页
     */
    public final void navigateToAdvert() {
        Router.getInstance().build("/advert/advertisingManager").navigation(this);

    }

    @Override
    public void onStart() {
        // Each lifecycle override here brackets its super call with tracing start and end calls;
        // onStop and finish record only after super returns.
        ActivityInfo.onStartTrace(getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(getClass().getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(getClass().getName());
    }


    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onDestroy() {
        // Clearing the handler keeps a routing task that is still waiting out its 2000 ms delay
        // from navigating after the activity is gone.
        mRoutingHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public final void navToHome(boolean isClickFreeCourse) {
        Router.getInstance().build("/app/home").navigation(this, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {

                // The launch advert opens on top of home with no transition only when the device
                // supports it and the user did not come through a free-course click. The activity
                // finishes in both cases.
                if (DeviceUtil.isSupportAdvertisingLaunch(mContext) && !isClickFreeCourse) {
                    Router.getInstance().build("/advert/launchAdvertisingActivity")
                            .withTransition(0, 0)
                            .navigation(LoadingActivity.this);

                }
                LoadingActivity.this.finish();

            }
        });
    }

    @Override
    public void onVerifyUnpaidUserSuccess(boolean isClickFreeCourse) {
        // Receives the result of the unpaid-user check started in routeToNextPage and passes the
        // flag straight to navToHome.
        VLog.i("LoadingActivity","onVerifyUnpaidUserSuccess="+isClickFreeCourse);
        navToHome(isClickFreeCourse);

    }
}
