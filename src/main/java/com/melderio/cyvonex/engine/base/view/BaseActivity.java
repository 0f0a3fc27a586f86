/*
 * Base screen that fixes the setup order for subclasses. onCreate injects route fields, installs a
 * font-applying inflater factory when a default font is set, runs initBeforeOnCreateSuper, calls
 * super.onCreate, sets the layout from getLayoutContentId, and then calls initOtherData, initView
 * and initData. The base context is wrapped with the last chosen language, and every resource
 * lookup goes through ResourcesManager. EventBus registration and hiding the keyboard on outside
 * taps are opt-in flags, and enableEventBus has to be called before initOtherData runs, for
 * example in an initBeforeOnCreateSuper override.
 */
package com.melderio.cyvonex.engine.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.RequiresApi;
import androidx.core.view.LayoutInflaterCompat;

import com.melderio.cyvonex.engine.base.res.ResourcesManager;
import com.melderio.cyvonex.engine.language.LanguageUtil;
import com.melderio.cyvonex.engine.utils.DeviceUtil;
import com.melderio.cyvonex.engine.utils.StringUtil;
import com.melderio.cyvonex.engine.utils.font.ChangeFontUtil;

import org.greenrobot.eventbus.EventBus;
import router.Router;

public abstract class BaseActivity extends FullScreenActivity {

    /**
     * Both are set to this right after super.onCreate and are null before that, including inside
     * initBeforeOnCreateSuper.
     */
    protected Activity mActivity;
    protected Context mContext;
    protected boolean isPhone;
    protected String mPushId;//推送的消息id
    protected String mPushTarget;
    protected boolean mIsPush;
    protected boolean isActivityVisible;//当前界面是否可见
    private boolean canUseEventBus;
    private boolean canHiddenSoftKeyboardOnTouch;
    private static final String TAG = "CustomerActivityManager";

    /**
     * 初始化基础数据推送的消息(注意使用)
     */
    private void initPushValue(Intent intent) {
        // Called with the launch intent from initOtherData and with the new intent from
        // onNewIntent, so the fields follow the latest intent; a null intent keeps the old values.
        // mIsPush is true only when push_id is non-empty.
        if (intent == null) return;
        mPushId = intent.getStringExtra("push_id");
        mIsPush = !TextUtils.isEmpty(mPushId);
        mPushTarget = intent.getStringExtra("target");
    }

    /**
     * 判断是否应该隐藏软键盘
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Activity-level touch coordinates are window-relative, so they can be compared with
            // getLocationInWindow. Example: an EditText at (100,200) sized 300x80 spans x 100..400
            // and y 200..280, so a tap at (150,250) keeps the keyboard and (50,250) hides it. The
            // strict comparisons make a tap exactly on an edge count as outside.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context before attaching applies the language before any resource of
        // this activity is loaded.
        super.attachBaseContext(LanguageUtil.updateLanguage(newBase, LanguageUtil.sLastLanguageType));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (canHiddenSoftKeyboardOnTouch) {
            // Only the down event is checked, so one tap triggers one hide, and onKeyboardHide is
            // called before the keyboard is dismissed.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (isShouldHideKeyboard(v, ev)) {
                    onKeyboardHide();
                    hideKeyboard(v.getWindowToken());
                }
            }
        }
        // Dispatches to the window and falls back to onTouchEvent, as Activity's own dispatch
        // does, except that onUserInteraction is not called here.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 使用EventBus
     */
    public void enableEventBus() {
        this.canUseEventBus = true;
    }

    /**
     * 点击空白区域隐藏键盘
     */
    public void enableHiddenSoftKeyboardOnTouch() {
        this.canHiddenSoftKeyboardOnTouch = true;
    }

    @Override
    public AssetManager getAssets() {
        // Reads assets from the Resources returned by ResourcesManager, so assets and resources
        // come from the same source.
        return getResources().getAssets();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // super.getAssets is passed because this class's getAssets calls getResources, and using
        // it here would recurse.
        return ResourcesManager.INSTANCE.getResources(
                getBaseContext(),
                super.getAssets(),
                resources);
    }

    /**
     * 需要刷新的界面可以复写该方法
     */
    public void goRefresh() {

    }

    /**
     * 打开设置,部分界面可以重写
     */
    public void goSetting() {
        Router.getInstance().build("/app/setting").navigation();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, 0);
        }
    }

    /**
     * 在superOnCreate方法之前需要执行的方法
     */
    public void initBeforeOnCreateSuper(){
        // Runs before super.onCreate, so it cannot rely on the content view; isPhone needs both
        // device checks to pass.
        isPhone = DeviceUtil.isPhone(this)&& DeviceUtil.isSupportPhoneClient(this);
    }

    /**
     * 执行其他数据,包含推送的内容,eventBus的注册等
     */
    public void initOtherData() {
        initPushValue(getIntent());
        if (canUseEventBus) {
            EventBus.getDefault().register(this);
        }
    }

    public abstract void initView();

    public abstract void initData();

    public abstract int getLayoutContentId();

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        // Injection comes first so route arguments are filled before initBeforeOnCreateSuper and
        // every later step.
        Router.getInstance().inject(this);
        final String typeface = ChangeFontUtil.getInstance().getDefaultFont();
        if (StringUtil.isNotEmpty(typeface)) {
            // The factory has to be set before super.onCreate, because an inflater accepts only
            // one factory and AppCompat would otherwise install its own.
            LayoutInflaterCompat.setFactory2(getLayoutInflater(), new LayoutInflater.Factory2() {
                @Override
                public View onCreateView(String name, Context context, AttributeSet attrs) {
                    // Returning null from the old single-parent callback lets the inflater use its
                    // default path.
                    return null;
                }

                @Override
                public View onCreateView(@androidx.annotation.Nullable View parent, @androidx.annotation.NonNull String name, @androidx.annotation.NonNull Context context, @androidx.annotation.NonNull AttributeSet attrs) {
                    View view = null;
                    // This is true when the name is a fully qualified class name; any other tag
                    // goes through the AppCompat delegate.
                    boolean isView = name.indexOf(".") != -1;
                    // A dotted tag is created directly by class name; on ClassNotFoundException
                    // view stays null and the AppCompat delegate gets a turn.
                    if (isView) {
                        try {
                            view = getLayoutInflater().createView(name, null, attrs);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    if (view == null) {
                        // Plain tags such as TextView go through the AppCompat delegate, so they
                        // still become AppCompat widgets while the font is applied.
                        view = getDelegate().createView(parent, name, context, attrs);

                    }
                    ChangeFontUtil.getInstance().setViewFont(view, typeface);
                    return view;
                }
            });
        }
        initBeforeOnCreateSuper();
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;

        int layoutResID = getLayoutContentId();
        // A layout id of 0 or less skips setContentView, leaving the subclass to set its content
        // itself.
        if (layoutResID > 0) {
            setContentView(layoutResID);
        }
        // initOtherData runs before initView so that push fields and EventBus registration are
        // ready when the views are built.
        initOtherData();
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        // Unregisters only when the flag is set, matching the conditional register in
        // initOtherData.
        if (canUseEventBus) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void onKeyboardHide() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initPushValue(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on pause and set on resume, so it is true only between onResume and onPause.
        isActivityVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityVisible = true;
    }

}
