/*
 * Runs the network side of the login screen. Each public method builds a request, either as a
 * sorted TreeMap or as a request object, and keeps the Retrofit call in a field. It then reports
 * the result to whatever view getViewInterface returns when the callback fires. Successful logins
 * pass their LoginBean through saveAccountInfo before the view gets businessSuccess. These cover
 * password or SMS code, token, smart login, quick sign-up and binding. saveAccountInfo stores the
 * user id, token, phone and first child in AccountManager, binds push and reports an ad event.
 * getChildrenList takes a LoginBean from a login and may fetch the child list to store the first
 * child's profile. The view should call cancelRequest when it goes away, since it cancels every
 * stored call. Code requests, image codes and the unpaid-user check use their own view callbacks.
 */
package com.melderio.cyvonex.engine.login.login;

import android.text.TextUtils;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.account.data.dto.ImageCodeBean;
import com.melderio.cyvonex.engine.account.data.dto.LoginBean;
import com.melderio.cyvonex.engine.account.data.dto.SmartLoginAction;
import com.melderio.cyvonex.engine.account.data.dto.VerifyCodeResp;
import com.melderio.cyvonex.engine.advertising.huawei.HWAdEventHelper;
import com.melderio.cyvonex.engine.advertising.huawei.HWAdEventType;
import com.melderio.cyvonex.engine.business.bean.StudentList;
import com.melderio.cyvonex.engine.business.bean.UserPaidInfo;
import com.melderio.cyvonex.engine.business.services.CommonService;
import com.melderio.cyvonex.engine.login.api.AccountRestApi;
import com.melderio.cyvonex.engine.login.api.model.BindQuickSignUpReqBody;
import com.melderio.cyvonex.engine.login.api.model.SmartLoginRequestBody;
import com.melderio.cyvonex.engine.login.choosecountry.CountryCodePresenter;
import com.melderio.cyvonex.engine.login.source.AccountRemoteSource;
import com.melderio.cyvonex.engine.login.theme.LoginModule;
import com.melderio.cyvonex.engine.network.callback.NetCallBack;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.melderio.cyvonex.engine.network.utils.RequestMapUtil;
import com.melderio.cyvonex.engine.push.PushSDK;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.CollectionUtil;
import com.melderio.cyvonex.engine.utils.SharePreUtil;
import com.melderio.cyvonex.engine.utils.StringUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.melderio.cyvonex.engine.utils.secret.SecretUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * CountryCodePresenter supplies getViewInterface, getRequestUtil, cancelCall and a base
 * cancelRequest. The view type is LoginContract.ToView, so the country-code callbacks come along
 * with the login ones.
 */
public class LoginPresenter extends CountryCodePresenter<LoginContract.ToView> implements LoginContract.Presenter {

    private static final String TAG = LoginPresenter.class.getSimpleName();

    /**
     * The builder is set to serialize nulls. In this class the instance is only used by
     * bindQuickSignup, to parse its extra JSON string.
     */
    private final Gson gson = new GsonBuilder().serializeNulls().create();

    /**
     * login and loginWithToken both store their call here. Starting either one replaces the
     * reference, and cancelRequest cancels only the most recent call.
     */
    private Call<CommonResponse<LoginBean>> loginCall;

    private Call<ImageCodeBean> getImageCodeCall;

    private Call<VerifyCodeResp> getEmailCodeCall;

    private Call<CommonResponse<StudentList>> childListDataCall;

    private Call<VerifyCodeResp> getSmsCodeCall;

    private Call<CommonResponse<LoginBean>> quickRegisterCall;

    private Call<CommonResponse<LoginBean>> smartLoginCall;

    private Call<CommonResponse<LoginBean>> bindQuickSignUp;

    /**
     * Built once in the constructor from the request util and used by getChildrenList to fetch the
     * child list.
     */
    private final CommonService commonService;

    public LoginPresenter() {
        commonService = getRequestUtil().create(CommonService.class);
    }

    /**
     * Holds the unpaid-user check. It is declared after the constructor but is still cancelled
     * with the other calls.
     */
    private Call<CommonResponse<UserPaidInfo>> verifyUnpaidUserCall;

    @Override
    public void cancelRequest() {
        // The superclass runs first so any calls it owns are cancelled too. Then each call field
        // of this class is passed to cancelCall.
        super.cancelRequest();
        this.cancelCall(loginCall);
        this.cancelCall(getImageCodeCall);
        this.cancelCall(childListDataCall);
        this.cancelCall(getSmsCodeCall);
        this.cancelCall(getEmailCodeCall);
        this.cancelCall(quickRegisterCall);
        this.cancelCall(smartLoginCall);
        this.cancelCall(bindQuickSignUp);
        this.cancelCall(verifyUnpaidUserCall);
    }

    @Override
    public void bindQuickSignup(String phoneCountryCode, String phoneNumber, String email, String extraJsonString) {
        // properties stays null when no extra JSON is given, and the request body carries that
        // null.
        JsonObject properties = null;
        if (!TextUtils.isEmpty(extraJsonString)) {
            // The string must parse to a JSON object. Gson throws on malformed text, and
            // getAsJsonObject throws when the root is an array or a primitive. Either exception
            // happens before any request is made.
            properties = gson.fromJson(extraJsonString, JsonElement.class).getAsJsonObject();
        }
        // The sign-up channel id comes from LoginModule.capacity, the same source that
        // loginWithToken, quickSignUp and smartLogin use.
        BindQuickSignUpReqBody bodyData = new BindQuickSignUpReqBody(phoneCountryCode, phoneNumber, email, LoginModule.capacity.getSignUpChannelId(), properties);

        bindQuickSignUp = getRequestUtil().create(AccountRestApi.class).bindQuickSignup(bodyData);
        bindQuickSignUp.enqueue(new NetCallBack<CommonResponse<LoginBean>>() {
            @Override
            public void errorMsg(String errorMsg, String vkErrorCode) {
                super.errorMsg(errorMsg);
                // The view is read again when the callback fires, because the screen may have been
                // detached while the request was in flight.
                LoginContract.ToView toView = getViewInterface();
                if (toView != null) {
                    toView.businessFail(errorMsg, vkErrorCode);
                }
            }

            @Override
            public void onSuccessful(Call<CommonResponse<LoginBean>> call, Response<CommonResponse<LoginBean>> response) {
                LoginContract.ToView toView = getViewInterface();
                // If no view is attached, the method returns before saveAccountInfo. A bind that
                // succeeds while the screen is gone stores no account data.
                if (toView == null) {
                    return;
                }
                CommonResponse<LoginBean> loginResponse = response.body();
                if (loginResponse != null) {
                    LoginBean loginBean = loginResponse.getData();
                    // saveAccountInfo logs and returns on a null bean. The sign-up flag then falls
                    // back to false, so the view still gets businessSuccess with null data.
                    saveAccountInfo(loginBean);
                    toView.businessSuccess(loginBean, loginBean != null && loginBean.isSignUpAction());
                }
            }
        });
    }

    /**
     * Makes a network request only when the login returned exactly one student id. An empty id
     * list or a list of more than one gives onGetChildrenInfoSuccess(null) at once. For example,
     * ["42"] fetches the list, while ["1","2"] sends no request.
     */
    public void getChildrenList(LoginBean loginData) {
        // The view is read once here, unlike the other methods. The callbacks below use this
        // captured reference rather than reading the view again.
        LoginContract.ToView toView = getViewInterface();
        List<String> studentIds = loginData.getStudentIds();
        if (CollectionUtil.isEmpty(studentIds, true)) {
            toView.onGetChildrenInfoSuccess(null);
        } else if (studentIds.size() > 1) {
            toView.onGetChildrenInfoSuccess(null);
        } else {
            // The request is built from an empty parameter map passed through
            // RequestMapUtil.getRequestSignMap.
            childListDataCall = commonService.getChildListData(RequestMapUtil.getRequestSignMap(new HashMap<>()));
            childListDataCall.enqueue(new NetCallBack<CommonResponse<StudentList>>() {
                @Override
                public void errorMsg(String errorMsg) {
                    super.errorMsg(errorMsg);
                    if (toView != null) {
                        toView.onGetChildrenInfoFailed(errorMsg);
                    }
                }

                @Override
                public void onSuccessful(Call<CommonResponse<StudentList>> call, Response<CommonResponse<StudentList>> response) {
                    CommonResponse<StudentList> studentList = response.body();
                    if (studentList != null) {
                        StudentList data = studentList.getData();
                        if (data != null) {
                            List<StudentList.Student> studentDataList = data.getStudentList();
                            if (studentDataList != null && !studentDataList.isEmpty()) {
                                // Only the first student in the response is stored. Its numeric id
                                // goes through String.valueOf before it becomes both the latest
                                // student and the default child.
                                StudentList.Student student = studentDataList.get(0);
                                AccountManager accountManager = AccountManager.getInstance();
                                accountManager.setLatestStudentId(String.valueOf(student.getId()));
                                accountManager.saveDefaultChild(String.valueOf(student.getId()));
                                // This overwrites the empty last course type that saveAccountInfo
                                // wrote during login with the student's latest course type.
                                accountManager.saveLastCourseType(student.getLatestCourseType());
                                accountManager.saveSName(student.getEnglishName());
                                accountManager.saveHeaderUrl(student.getAvatar());
                            }
                            if (toView != null) {
                                toView.onGetChildrenInfoSuccess(data);
                            }
                        } else {
                            // A body without data sends the server's local message through
                            // errorMsg, so the view gets onGetChildrenInfoFailed. A null body
                            // reports nothing to the view.
                            errorMsg(studentList.getLocalMsg());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void getEmailCode(String email) {
        TreeMap<String, String> body = new TreeMap<>();
        body.put("email", email);
        // The type flag is sent as the string "false", because the request map holds only strings.
        body.put("type", String.valueOf(false));
        getEmailCodeCall = AccountRemoteSource.getEmailCode(body);

        getEmailCodeCall.enqueue(new NetCallBack<VerifyCodeResp>() {
            @Override
            public void errorMsg(String errorMessage) {
                // Failures go only to getCodeFail. The login error path, businessFail, is not used
                // here.
                LoginContract.ToView toView = getViewInterface();
                if (toView != null) {
                    toView.getCodeFail(errorMessage);
                }
            }

            @Override
            public void onSuccessful(Call<VerifyCodeResp> call, Response<VerifyCodeResp> response) {
                LoginContract.ToView toView = getViewInterface();
                if (toView != null) {
                    toView.getCodeSuccess();
                }
            }
        });
    }

    /**
     * 获取图形验证码
     */
    @Override
    public void getImageCode() {
        // The image code call is stored so that cancelRequest can stop it.
        getImageCodeCall = AccountRemoteSource.getImageCode();
        getImageCodeCall.enqueue(new NetCallBack<ImageCodeBean>() {
            @Override
            public void errorMsg(String errorMsg) {
                LoginContract.ToView toView = getViewInterface();
                if (toView != null) {
                    // Failures reuse businessFail with an empty error code, since image-code
                    // errors carry none.
                    toView.businessFail(errorMsg, "");
                }
            }

            @Override
            public void onSuccessful(Call<ImageCodeBean> call, Response<ImageCodeBean> response) {
                // A non-successful HTTP response ends silently, so the view gets neither image
                // data nor an error.
                if (response == null || !response.isSuccessful()) {
                    return;
                }
                // On a successful response the body is read without a null check, and the view
                // gets the inner Data object.
                ImageCodeBean.Data data = response.body().getData();
                LoginContract.ToView toView = getViewInterface();
                if (toView != null) {
                    (toView).getImageCodeSuccess(data);
                }
            }
        });
    }

    @Override
    public void getSmsCode(String countryNumber, String phoneNumber) {
        TreeMap<String, String> body = new TreeMap<>();
        body.put("phone", phoneNumber);
        body.put("countryCode", countryNumber);
        // validUserExist is sent as the string "false", just as getEmailCode sends its type flag.
        body.put("validUserExist", String.valueOf(false));
        getSmsCodeCall = AccountRemoteSource.getSmsCode(body);

        getSmsCodeCall.enqueue(new NetCallBack<VerifyCodeResp>() {
            @Override
            public void errorMsg(String errorMessage) {
                LoginContract.ToView toView = getViewInterface();
                if (toView != null) {
                    (toView).getCodeFail(errorMessage);
                }
            }

            @Override
            public void onSuccessful(Call<VerifyCodeResp> call, Response<VerifyCodeResp> response) {
                LoginContract.ToView toView = getViewInterface();
                if (toView != null) {
                    (toView).getCodeSuccess();
                }
            }
        });
    }

    @Override
    public void login(String account, String password, String imageCode, String imageKey, String regionCode, boolean isSmsCode) {
        // The TreeMap keeps keys in sorted order. Optional entries are added only when their input
        // is present.
        TreeMap<String, String> body = new TreeMap<>();
        body.put("user_name", account);
        // For example, an empty region code leaves countryCode out of the request, while "86" adds
        // it.
        if (!TextUtils.isEmpty(regionCode)) {
            body.put("countryCode", regionCode);
        }
        // The image code and its key travel together. When imageCode is empty neither is sent,
        // even if imageKey is set.
        if (StringUtil.isNotEmpty(imageCode)) {
            body.put("image_code", imageCode);
            body.put("key", imageKey);
        }
        // If encryption throws, the error is logged and the request is still sent, without a
        // password entry.
        try {
            if (StringUtil.isNotEmpty(password)) {
                if (isSmsCode) {
                    // In SMS mode the code goes under smsCode and password is sent as an empty
                    // string. In password mode the value is encrypted and no smsCode is sent.
                    body.put("smsCode", password);
                    body.put("password", "");
                } else {
                    body.put("password", SecretUtil.encrypt(password));
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "login error: " + e.getLocalizedMessage());
        }

        // The call is stored in loginCall, the same field that loginWithToken uses.
        loginCall = AccountRemoteSource.login(body);
        loginCall.enqueue(new NetCallBack<CommonResponse<LoginBean>>() {
            @Override
            public void errorMsg(String errorMsg, String vkErrorCode) {
                super.errorMsg(errorMsg, vkErrorCode);
                LoginContract.ToView toView = getViewInterface();
                if (toView != null) {
                    (toView).businessFail(errorMsg, vkErrorCode);
                }
            }

            @Override
            public void onSuccessful(Call<CommonResponse<LoginBean>> call, Response<CommonResponse<LoginBean>> response) {
                LoginContract.ToView toView = getViewInterface();
                CommonResponse<LoginBean> loginResponse = response.body();
                if (loginResponse != null) {
                    LoginBean data = loginResponse.getData();
                    // A response with no data is turned into an error. The server's local message
                    // and an empty code reach businessFail through the errorMsg override above.
                    if (data == null) {
                        errorMsg(loginResponse.getLocalMsg(), "");
                    } else {
                        // Account data is saved whether or not a view is attached. Only the view
                        // notification depends on toView.
                        saveAccountInfo(data);
                        if (toView != null) {
                            // This path always reports isSignUpAction as false, whatever the
                            // LoginBean says.
                            toView.businessSuccess(data, false);
                        }
                    }
                }
            }
        });
    }

    /**
     * 使用token登录
     */
    @Override
    public void loginWithToken(String token) {
        // An empty token only logs and returns. No request is made and the view is not told.
        if (TextUtils.isEmpty(token)) {
            VLog.e(TAG, "loginWithToken token is empty.");
            return;
        }

        TreeMap<String, String> body = new TreeMap<>();
        body.put("accessToken", token);
        String channelId = LoginModule.capacity.getSignUpChannelId();
        // channelCode is added only when a sign-up channel id exists.
        if (!TextUtils.isEmpty(channelId)) {
            body.put("channelCode", channelId);
        }
        // The token request uses oneKeyLogin, and its call replaces any password-login call held
        // in loginCall.
        loginCall = AccountRemoteSource.oneKeyLogin(body);
        loginCall.enqueue(new NetCallBack<CommonResponse<LoginBean>>() {
            @Override
            public void errorMsg(String errorMsg, String vkErrorCode) {
                super.errorMsg(errorMsg, vkErrorCode);
                LoginContract.ToView toView = getViewInterface();
                if (toView != null) {
                    (toView).businessFail(errorMsg, vkErrorCode);
                }
            }

            @Override
            public void onSuccessful(Call<CommonResponse<LoginBean>> call, Response<CommonResponse<LoginBean>> response) {
                // The whole success path is inside a try. An exception from saving or from the
                // view is logged here instead of escaping the callback.
                try {
                    LoginContract.ToView loginView = getViewInterface();
                    // A non-successful HTTP response returns without calling businessFail.
                    if (response == null || !response.isSuccessful()) {
                        return;
                    }

                    CommonResponse<LoginBean> loginResponse = response.body();
                    if (loginResponse != null) {
                        LoginBean loginResult = loginResponse.getData();
                        if (loginResult != null) {
                            saveAccountInfo(loginResult);
                            loginView.businessSuccess(loginResult, loginResult.isSignUpAction());
                        }
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "loginWithToken error:" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Every successful login path calls this before the view is told. It writes the user id,
     * token, cookie and phone-plus-token preference, and clears the last course type. It then sets
     * the child state, binds push and reports an ad event. All steps share one try, so an
     * exception logs and skips the steps after it.
     */
    private void saveAccountInfo(LoginBean data) {
        try {
            if (data == null) {
                VLog.e(TAG, "saveAccountInfo data is null.");
                return;
            }
            // save userId
            AccountManager.getInstance().saveUserIdPreference(data.getId());
            // save token
            AccountManager.getInstance().setToken(data.getToken());
            AccountManager.getInstance().setCookie();
            // 存储登录账号的手机号 和token
            AccountManager.getInstance().saveAccountPreference(data.getPhone(), "", data.getToken());
            // 记录最后一门课类型
            AccountManager.getInstance().saveLastCourseType("");
            // 是否有孩子
            if (data.getStudentIds() != null && !data.getStudentIds().isEmpty()) {
                // The first student id becomes the default child, the student id and the latest
                // student id. For example, ids ["7","9"] store "7" in all three.
                AccountManager.getInstance().saveChildStatus(true);
                AccountManager.getInstance().saveDefaultChild(data.getStudentIds().get(0));
                AccountManager.getInstance().saveStudentID(data.getStudentIds().get(0));
                AccountManager.getInstance().setLatestStudentId(data.getStudentIds().get(0));
            } else {
                // With no student ids, the child flag is false and the three student fields are
                // reset to empty strings. This clears any values left by a previous account.
                AccountManager.getInstance().saveChildStatus(false);
                AccountManager.getInstance().saveDefaultChild("");
                AccountManager.getInstance().saveStudentID("");
                AccountManager.getInstance().setLatestStudentId("");
            }
            // 推送绑定
            PushSDK.getInstance().bindToken();
            // The reported event follows the bean's flag: SIGN_UP for a sign-up and SIGN_IN
            // otherwise.
            HWAdEventHelper.INSTANCE.report(AppHelper.getAppContext(),
                        data.isSignUpAction() ? HWAdEventType.SIGN_UP : HWAdEventType.SIGN_IN);
        } catch (Exception e) {
            VLog.e(TAG, "saveAccountInfo error:" + e.getLocalizedMessage());
        }
    }

    @Override
    public void quickSignUp(final String countryCode, final String phoneNumber, final String password) {
        TreeMap<String, String> body = new TreeMap<>();
        // The puts share one try. If encryption throws, the channel entry is skipped as well, the
        // stack trace is printed, and the request is still sent.
        try {
            body.put("countryCode", countryCode);
            body.put("phoneNumber", phoneNumber);
            body.put("password", SecretUtil.encrypt(password));
            body.put("channel", LoginModule.capacity.getSignUpChannelId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        quickRegisterCall = AccountRemoteSource.quickRegister(body);
        quickRegisterCall.enqueue(new NetCallBack<CommonResponse<LoginBean>>() {
            @Override
            public void errorMsg(String errorMsg, String vkErrorCode) {
                super.errorMsg(errorMsg, vkErrorCode);
                LoginContract.ToView toView = getViewInterface();
                if (toView != null) {
                    (toView).businessFail(errorMsg, vkErrorCode);
                }
            }

            @Override
            public void onSuccessful(Call<CommonResponse<LoginBean>> call, Response<CommonResponse<LoginBean>> response) {
                LoginContract.ToView toView = getViewInterface();
                // A non-successful HTTP response is reported through errorMsg with the response's
                // message, and the method returns.
                if (response == null || !response.isSuccessful()) {
                    errorMsg(response.message());
                    return;
                }
                // The data is saved only when a body exists. saveAccountInfo handles a null data
                // object by itself.
                if (response.body() != null) {
                    saveAccountInfo(response.body().getData());
                }
                if (toView != null) {
                    (toView).businessSuccess(response.body().getData(), true);
                }
            }
        });
    }

    @Override
    public void smartLogin(String tagSign, String deviceId, String registerInfo, SmartLoginAction action) {
        // The request carries the current time in milliseconds, taken when the body is built,
        // along with the channel id and the chosen action.
        SmartLoginRequestBody bodyData = new SmartLoginRequestBody(tagSign, deviceId, registerInfo,
                                                                   LoginModule.capacity.getSignUpChannelId(),
                                                                   System.currentTimeMillis(), action);

        // Each call creates a new AccountRestApi from the request util, as bindQuickSignup does.
        smartLoginCall = getRequestUtil().create(AccountRestApi.class).smartLogin(bodyData);
        smartLoginCall.enqueue(new NetCallBack<CommonResponse<LoginBean>>() {
            @Override
            public void errorMsg(String errorMsg, String vkErrorCode) {
                super.errorMsg(errorMsg, vkErrorCode);
                LoginContract.ToView toView = getViewInterface();
                if (toView != null) {
                    (toView).businessFail(errorMsg, vkErrorCode);
                }
            }

            @Override
            public void onSuccessful(Call<CommonResponse<LoginBean>> call,
                                     Response<CommonResponse<LoginBean>> response) {
                LoginContract.ToView toView = getViewInterface();
                if (response == null || !response.isSuccessful()) {
                    return;
                }

                CommonResponse<LoginBean> loginResponse = response.body();
                if (loginResponse != null) {
                    LoginBean data = loginResponse.getData();
                    // The data is saved even when null, which saveAccountInfo only logs. The view
                    // gets false for the sign-up flag when data is null.
                    saveAccountInfo(data);
                    if (toView != null) {
                        toView.businessSuccess(data, data != null && data.isSignUpAction());
                    }

                }
            }
        });
    }

    @Override
    public void verifyUnpaidUserCall() {
        // Creates a new CommonService for this request instead of reusing the commonService field.
        verifyUnpaidUserCall = getRequestUtil().create(CommonService.class).verifyUnpaidUser();
        verifyUnpaidUserCall.enqueue(new NetCallBack<CommonResponse<UserPaidInfo>>() {
            @Override
            public void errorMsg(String errorMsg, String vkErrorCode) {
                // Any failure is treated as not unpaid. Nothing is written to preferences, and the
                // view gets onVerifyUnpaidUserSuccess(false).
                VLog.i(TAG, "VerifyUnpaidUserError=" + errorMsg);
                saveIsUserUnpaidStatus(null);
                LoginContract.ToView toView = getViewInterface();
                if (toView != null) {
                    toView.onVerifyUnpaidUserSuccess(false);
                }
            }

            @Override
            public void onSuccessful(Call<CommonResponse<UserPaidInfo>> call, Response<CommonResponse<UserPaidInfo>> response) {
                LoginContract.ToView toView = getViewInterface();
                // A non-successful status, a missing body or missing data all go to errorMsg with
                // the HTTP message. That reaches the override above, so the view gets false.
                if (!response.isSuccessful() || null == response.body() || null == response.body().getData()) {
                    errorMsg(response.message());
                    return;
                }
                UserPaidInfo data = response.body().getData();
                // The flags are saved before the view is notified, so anything the view triggers
                // can already read them from preferences.
                saveIsUserUnpaidStatus(data);

                if (toView != null) {
                    toView.onVerifyUnpaidUserSuccess(data.getUnpaidUser());
                }
            }
        });
    }

    /**
     * 存储用户是未否付费用户字段
     *
     * @param data 用户是未付费用户数据
     */
    private void saveIsUserUnpaidStatus(UserPaidInfo data) {
        // A null argument writes nothing and leaves both keys with their earlier values. Otherwise
        // "homeBackOldVersion" and "isUserUnpaid" are both overwritten.
        if (data != null) {
            SharePreUtil.saveBooleanData(AppHelper.getAppContext(), "homeBackOldVersion", data.getBackOldVersion());
            SharePreUtil.saveBooleanData(AppHelper.getAppContext(), "isUserUnpaid", data.getUnpaidUser());
        }
    }
}
