/*
 * Shows the screen after sign-up completes and sends the user on to one of two routed
 * destinations. initView looks up the title and two buttons, wires both to this activity's
 * onClick, and restyles them when LoginModule.theme is set. onClick logs a LoginTrace event for
 * the tapped button and navigates through Router. It finishes this activity in the navigation
 * callback once the target has been reached.
 */
package com.melderio.cyvonex.engine.login.register;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.melderio.cyvonex.engine.base.view.BaseActivity;
import com.melderio.cyvonex.engine.login.LoginTrace;
import com.melderio.cyvonex.engine.login.R;
import com.melderio.cyvonex.engine.login.theme.LoginModule;
import com.melderio.cyvonex.engine.login.theme.LoginThemeConfig;
import com.melderio.cyvonex.engine.utils.DeviceUtil;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import router.Router;

/**
 * Other code reaches this screen through the "/user/finish" route path rather than by class name.
 */
@Route(path = "/user/finish")
@Instrumented
public class RegisterFinishActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;

    private Button addChild;

    private Button nextTime;

    @Override
    public int getLayoutContentId() {
        return R.layout.vkg_login_activity_register_finish;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        this.title = findViewById(R.id.tv_title);
        addChild = findViewById(R.id.add_child);
        addChild.setOnClickListener(this);
        nextTime = findViewById(R.id.next_time);
        nextTime.setOnClickListener(this);

        // When theme is null, the texts and styling defined in the layout stay as they are.
        LoginThemeConfig themeConfig = LoginModule.theme;
        if (themeConfig != null) {
            // The theme's title string resource is formatted with the app name as its argument.
            title.setText(getString(themeConfig.getSignUpFinishTitle(), DeviceUtil.getAppName(this)));
            addChild.setBackgroundResource(themeConfig.getPrimaryButton());
            nextTime.setTextColor(themeConfig.getPrimaryColor());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, RegisterFinishActivity.class);
        int id = v.getId();
        if (id == R.id.add_child) {
            LoginTrace.INSTANCE.eventSignupSuccessAddchildApp();
            // The add-child route gets "dest" set to "/app/home", the same path the other button
            // opens directly.
            Router.getInstance().build("/addchild/create").withString("dest", "/app/home").navigation(this, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    // Finishing inside onArrival removes this screen only after the target has
                    // been reached.
                    RegisterFinishActivity.this.finish();
                }
            });
        } else if (id == R.id.next_time) {
            LoginTrace.INSTANCE.eventSignupSuccessNextTimeApp();
            Router.getInstance().build("/app/home").navigation(this, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    RegisterFinishActivity.this.finish();
                }
            });
        }
        // These tracking calls run for every click and close the enter call made at the top.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
}
