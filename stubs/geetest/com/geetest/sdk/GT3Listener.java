// Stand-in for the Geetest captcha SDK (com.geetest.sensebot); see GT3GeetestUtils.
package com.geetest.sdk;

/** Events of one captcha run; the app overrides the ones it handles. */
public abstract class GT3Listener {

    /** The captcha is on screen; the argument is how long it took to show, in milliseconds. */
    public void onDialogReady(String duration) {
    }

    /** The user passed the captcha: JSON {geetest_challenge, geetest_validate, geetest_seccode}. */
    public void onDialogResult(String result) {
    }

    public abstract void onReceiveCaptchaCode(int code);

    public abstract void onStatistics(String statistics);

    /** The user closed the captcha. */
    public abstract void onClosed(int num);

    public abstract void onSuccess(String result);

    public abstract void onFailed(GT3ErrorBean errorBean);

    /** The custom flow started: the app registers (API1) and then calls getGeetest(). */
    public abstract void onButtonClick();
}
