/*
 * Lets the user set a new password, either after the forgot-password flow or to replace a
 * temporary password. The isResetTempPassword route extra chooses which. A confirm tap validates
 * the two fields and checks the network before asking FindPassWordPresenter to change the password
 * with the route's token and the dial code. The presenter's answer comes back through modifyPWFail
 * or modifyPWSuccess. Both close the progress dialog, and success navigates away in a new cleared
 * task.
 */
package com.melderio.cyvonex.engine.login.forget;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity;
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils;
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils;
import com.melderio.cyvonex.engine.login.R;
import com.melderio.cyvonex.engine.login.theme.LoginModule;
import com.melderio.cyvonex.engine.login.theme.LoginThemeConfig;
import com.melderio.cyvonex.engine.login.utils.PhoneCountryUtil;
import com.melderio.cyvonex.engine.login.widget.SingleLineInputLayout;
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil;
import com.melderio.cyvonex.engine.utils.PatternUtil;
import com.melderio.cyvonex.engine.utils.StringUtil;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import router.Router;

@Route(path = "/user/resetpw")
@Instrumented
public class ResetPassWordActivity extends MVPBaseActivity<FindPassWordContract.ToFindView, FindPassWordPresenter>
        implements FindPassWordContract.ToFindView, View.OnClickListener {

    private Button confirm;
    private EditText mVkFirst ;
    private EditText mVkSecond;
    private TextView mStatusTipsTextView;
    private SingleLineInputLayout vkFirst;
    private SingleLineInputLayout vkSecond;

    /**
     * ARouter fills this from the route extra named "token". It is passed unchanged to
     * modifyPassword along with the new password.
     */
    @Autowired(name = "token")
    String token;

    /**
     * When true, the status tip is shown, and on success the screen routes to /app/home instead of
     * /user/login.
     */
    @Autowired(name = "isResetTempPassword")
    boolean isResetTempPassword;

    @Override
    public int getLayoutContentId() {
        return R.layout.vkg_login_activity_resetpassword;
    }

    @Override
    public void initData() {
        // mStatusTipsTextView is only assigned in initView, so initView must have run before this.
        if(isResetTempPassword){
            mStatusTipsTextView.setVisibility(View.VISIBLE);
        }else{
            mStatusTipsTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.tv_title).setVisibility(View.INVISIBLE);
        mStatusTipsTextView = findViewById(R.id.tv_status_tips);
        vkFirst = findViewById(R.id.pw_first);
        mVkFirst = vkFirst.getInputEdit();
        vkFirst.enableChangeInputType();
        vkSecond = findViewById(R.id.pw_again);
        mVkSecond = vkSecond.getInputEdit();
        vkSecond.enableChangeInputType();
        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(this);

        LoginThemeConfig theme = LoginModule.theme;

        // The theme is optional static config; when it is null the button keeps the layout's
        // background.
        if (theme != null) {
            confirm.setBackgroundResource(theme.getPrimaryButton());
        }

    }

    @Override
    public void modifyPWFail(String msg, String code) {
        // The dialog was opened in onClick before the request, so each outcome must close it
        // before showing feedback.
        ProgressDialogUtils.closeDialog();
        ShowUtils.showToast(this, msg);
    }

    @Override
    public void modifyPWSuccess() {
        ProgressDialogUtils.closeDialog();
        ShowUtils.showToast(this, R.string.forget_pwd_complete);

        // The screen finishes only in onArrival, so it stays open until the router reports that
        // the target was reached.
        NavCallback navCallback = new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                ResetPassWordActivity.this.finish();
            }
        };

        // Both branches use NEW_TASK | CLEAR_TASK, so the old task, this screen included, is
        // cleared from the back stack.
        if(isResetTempPassword){
            //重置密码成功, 跳转到首页
            Router.getInstance().build("/app/home").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation(ResetPassWordActivity.this, navCallback);
        } else{
        // 密码找回成功, 跳转到登录页面进行登录
            Router.getInstance().build("/user/login").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation(ResetPassWordActivity.this, navCallback);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, ResetPassWordActivity.class);
        if (view.getId() == R.id.confirm) {
            String pwFirst = mVkFirst.getText().toString();
            String pwSecond = mVkSecond.getText().toString();

            // The match check comes first, so "abc" against "" shows secret_not_same. Two empty
            // fields are equal, so they fall through to the empty-password message.
            if (!pwFirst.equals(pwSecond)) {
                ShowUtils.showToast(this, getString(R.string.secret_not_same));
            }else if(!StringUtil.isNotEmpty(pwFirst)){
                ShowUtils.showToast(this, getString(R.string.please_enter_your_new_password));
            } else if (PatternUtil.checkSecret(pwFirst)) {
                if (NetWorkUtil.isNetworkConnected(this)) {
                    ProgressDialogUtils.showProgress(getSupportFragmentManager(), getString(R.string.config_loading));
                    // The request is sent only with a network connection; without one, a toast
                    // shows and no dialog opens.
                    mPresenter.modifyPassword(pwFirst, token, PhoneCountryUtil.getDialCode());
                } else {
                    ShowUtils.showToast(this, getString(R.string.login_app_tips_net_work_not_avai));
                }
            } else {
                ShowUtils.showToast(this, getString(R.string.password_format_not_correct));
            }
        }
        // These tracking calls run after every click, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public FindPassWordPresenter createPresenter() {
        // Created lazily, so repeated calls return the same presenter instance.
        if (mPresenter == null) {
            mPresenter = new FindPassWordPresenter();
        }
        return mPresenter;
    }

}
