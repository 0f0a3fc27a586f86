/*
 * Shows the entry screen with login, optional sign-up and optional tourist entries, styled by
 * LoginModule's theme and capacity settings. One second after each resume, a posted runnable
 * slides the background up and the login panel in. That runnable is cancelled in onPause, and the
 * isAnimator flag stops it from running a second time. A local broadcast receiver registered in
 * onCreate and removed in onDestroy closes the screen when sign-in or sign-up succeeds. Each click
 * records a GuideTrace event and routes through Router. The tourist path clears this activity and
 * its affinity stack once home is reached.
 */
package com.melderio.cyvonex.engine.login.guide;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.melderio.cyvonex.engine.base.view.BaseActivity;
import com.melderio.cyvonex.engine.login.R;
import com.melderio.cyvonex.engine.login.theme.LoginModule;
import com.melderio.cyvonex.engine.login.theme.LoginThemeConfig;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.VLog;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import router.Router;

@Route(path = "/user/guide")
@Instrumented
public class UserGuideActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = UserGuideActivity.class.getSimpleName();

    private Button mRegister;
    private Button mLogin;
    private TextView mWalkAround;
    private ImageView mIconCustomApp;

    private LinearLayout llBG;
    private RelativeLayout llRoot;
    private FrameLayout flLogin;
    private LinearLayout loginMain;

    /**
     * Set after the first run of mStartAnim, so the slide animation plays at most once per
     * activity instance.
     */
    private boolean isAnimator = false;

    /**
     * ARouter fills this from the route extra; it only controls whether the back arrow is visible.
     */
    @Autowired
    boolean showClose = false;

    /**
     * new Handler() binds to the Looper of the constructing thread, which is the main thread for
     * an activity, so mStartAnim runs on the UI thread.
     */
    private final Handler mHandler = new Handler();

    /**
     * This runnable is posted from onResume and removed in onPause.
     */
    private final Runnable mStartAnim = () -> {
        VLog.d(TAG, "start run isAnimator:" + isAnimator);
        if (!isAnimator) {
            setAnimator();
            isAnimator = true;
        }
    };

    /**
     * Reads the current view positions and sizes, so it only moves anything once layout has given
     * them values. flLogin is made visible first so that its slide-in can be seen.
     */
    private void setAnimator() {

        flLogin.setVisibility(View.VISIBLE);

        // Moves llBG up by loginMain's height. For example, with y = 0 and a height of 400, it
        // animates y from 0 to -400.
        ObjectAnimator animator = ObjectAnimator.ofFloat(llBG, "y", llBG.getY(), llBG.getY() - loginMain.getHeight());
        // Slides flLogin up by its own height. For example, with top 800 and bottom 1200, y goes
        // from 1200 to 800.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(flLogin, "y", flLogin.getBottom(), flLogin.getTop());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator, animator1);
        // Both animators share the 1200 ms duration because they play together in one set.
        animatorSet.setDuration(1200L);
        animatorSet.start();
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.vkg_login_activity_guide;
    }


    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        llBG = findViewById(R.id.bj_ll);
        ImageView background = findViewById(R.id.image_bg);
        Button btnEvn = findViewById(R.id.btn_evn);
        boolean isDebug = AppHelper.isDebug();
        // The debug button and its route to /app/debug appear only when AppHelper.isDebug() is
        // true.
        if (isDebug){
            btnEvn.setVisibility(View.VISIBLE);
            btnEvn.setOnClickListener(v -> {
                Router.getInstance().build("/app/debug").navigation(UserGuideActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            btnEvn.setOnClickListener(v -> {
                Router.getInstance().build("/app/debug").navigation(UserGuideActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        ImageView imageBack = findViewById(R.id.iv_back);
        // The back arrow just finishes this screen, and it is shown only when showClose is true.
        imageBack.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        imageBack.setVisibility(showClose ? View.VISIBLE: View.GONE);
        mLogin = findViewById(R.id.login_entrance);
        mLogin.setOnClickListener(this);
        mRegister = findViewById(R.id.register_entrance);
        // The sign-up button is visible only when LoginModule.capacity supports sign-up.
        mRegister.setOnClickListener(this);
        //configuration
        mRegister.setVisibility(LoginModule.capacity.isSupportSignUp() ? View.VISIBLE : View.GONE);
        flLogin = findViewById(R.id.login_module);
        llRoot = findViewById(R.id.guide_view);
        loginMain = findViewById(R.id.login_main);
        mWalkAround = findViewById(R.id.walk_around);
        // The tourist entry is visible only when LoginModule.capacity supports tourist mode.
        mWalkAround.setVisibility(LoginModule.capacity.isSupportTourist() ? View.VISIBLE : View.GONE);
        mWalkAround.setOnClickListener(this);

        mIconCustomApp = findViewById(R.id.icon_custom_app);
        PackageManager p = getPackageManager();
        // The application's logo is the default, and the theme below may replace it.
        Drawable drawable = p.getApplicationLogo(getApplicationInfo());
        mIconCustomApp.setImageDrawable(drawable);


        LoginThemeConfig theme = LoginModule.theme;

        if (theme != null) {

            // A guide logo of -1 means no override. A background is applied only for ids above 0,
            // so anything else keeps the layout's own.
            if (theme.getGuideLogo() != -1) {
                mIconCustomApp.setImageResource(theme.getGuideLogo());
            }
            if (theme.getGuideBackground() > 0) {
                background.setBackgroundResource(theme.getGuideBackground());
            }
            // These button and text styles are applied whenever a theme exists, with no sentinel
            // check.
            mLogin.setBackgroundResource(theme.getGuidePrimaryButton());
            mRegister.setBackgroundResource(theme.getGuideSecondaryButton());

            mRegister.setTextColor(theme.getPrimaryColor());
            mWalkAround.setTextColor(theme.getPrimaryColor());
        }

    }

    @SuppressLint("WrongConstant")
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, UserGuideActivity.class);
        int id = v.getId();
        // Login and register open on top of this screen and leave it in place. It closes later
        // through the success broadcast.
        if (id == R.id.login_entrance) {
            GuideTrace.getInstance().startupLoginApp();
            Router.getInstance().build("/user/login").navigation(UserGuideActivity.this);
        } else if (id == R.id.register_entrance) {
            GuideTrace.getInstance().startupSignupApp();
            Router.getInstance().build("/user/register").navigation(UserGuideActivity.this);
        } else if (id == R.id.walk_around) {
            GuideTrace.getInstance().startupStealthApp();
            // finishAffinity runs once home is reached. It closes this activity and those below it
            // in the task that share its affinity, so back from home does not return here.
            NavCallback navCallback = new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    finishAffinity();
                }
            };
            Router.getInstance().build("/app/home").navigation(UserGuideActivity.this, navCallback);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Draws edge to edge; the system bar insets are then applied by hand as padding on
        // guide_view.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.guide_view), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            // Consuming the insets stops them being dispatched further to the children, so the
            // padding is not applied twice.
            return WindowInsetsCompat.CONSUMED;
        });

        // Listens for the two success actions through LocalBroadcastManager. This registration is
        // paired with the unregister in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cyvonex.intent.action.SIGN_IN_SUCCESS");
        intentFilter.addAction("cyvonex.intent.action.SIGN_UP_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver,intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VLog.d(TAG,"onDestroy mLocalReceiver:" + mLocalReceiver);
        // LocalBroadcastManager keeps the receiver until it is unregistered, so leaving this out
        // would keep the destroyed activity reachable.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
    }

    private final BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            VLog.d(TAG, "onReceive action:"+intent.getAction() +" context:"+context);
            // Either action finishes the guide, so after signing in or up the user does not come
            // back to it.
            if("cyvonex.intent.action.SIGN_IN_SUCCESS".equals(intent.getAction())||"cyvonex.intent.action.SIGN_UP_SUCCESS".equals(intent.getAction())){
                finish();
            }

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        VLog.d(TAG,"onPause:"+this);
        // If the user leaves within 1000 ms, the pending start is dropped and then posted again on
        // the next resume.
        mHandler.removeCallbacks(mStartAnim);
    }

    @Override
    public void onResume() {
        super.onResume();
        VLog.d(TAG,"onResume:"+this);
        // Every resume posts the start again; once isAnimator is set, these later runs do nothing.
        mHandler.postDelayed(mStartAnim, 1000);
    }


}
