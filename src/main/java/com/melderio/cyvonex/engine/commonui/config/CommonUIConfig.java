/*
 * Process-wide static table of the app's primary color, course theme color and resource ids for
 * buttons, header icons and empty-state images. Each setter overwrites one static field, and each
 * getter returns that id or resolves it against a Context. Overrides therefore affect only getter
 * calls made after them, so they belong before any screen reads them, typically at startup.
 * Drawable getters resolve through ContextCompat.getDrawable on every call. The Color getters
 * resolve the same id with getColorStateList. The fields are plain statics with no
 * synchronization.
 */
package com.melderio.cyvonex.engine.commonui.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.melderio.cyvonex.engine.commonui.R;

/**
 * 配置不同的 icon
 */
public class CommonUIConfig {

    /**
     * 默认 app 的主色调
     */
    private static int sAppPrimaryColor = Color.parseColor("#F85415");

    /**
     * 配置课程主界面的主色调
     */
    private static String sThemeColorForCourse = "#718F44";

    /**
     * 默认大按钮
     */
    private static int sBtnMajor = R.drawable.common_btn_common_major;

    /**
     * 默认小按钮
     */
    private static int sBtnMajorSmall = R.drawable.common_btn_common_major_small;

    /**
     * Auto-size major button, read by getBtnAutoSizeMajor and replaced by setBtnAutoSizeMajor.
     */
    private static int sBtnMajorAutoSize = R.drawable.common_btn_common_major_auto;

    /**
     * solid 的次要按钮
     */
    private static int sBtnSecondarySolid = R.drawable.common_btn_common_secondary_solid;

    /**
     * 默认小 solid 按钮
     */
    public static int sBtnSecondarySolidSmall = R.drawable.common_btn_common_secondary_solid_small;


    /**
     * 默认 stroke 的次要按钮
     */
    private static int sBtnSecondaryStroke = R.drawable.common_btn_common_secondary_stroke;

    /**
     * 默认小 stroke 的次要按钮
     */
    private static int sBtnSecondaryStrokeSmall = R.drawable.common_btn_common_secondary_stroke;

    /**
     * Public, so it can be assigned directly as well as through setBtnThirdlySolidSmall;
     * getBtnThirdlySolidSmall and getBtnThirdlySolidColor both read it, so one change affects
     * both.
     */
    public static int sBtnThirdlySolidSmall = R.drawable.common_btn_common_thirdly_small;


    /**
     * 圆形 下一步按钮
     */
    private static int sBtnCirclePrimary = R.mipmap.common_circle_next_btn;

    /**
     * Mipmap id handed out raw by getBtnCircleSecondary, not resolved to a Drawable.
     */
    private static int sBtnCircleSecondary = R.mipmap.common_circle_not_next_btn;

    /**
     * 网络不可用图
     */
    public static void setAppCommonNetworkErrorIcon(int appCommonNetworkErrorIcon) {
        // The empty-state setters store ids only; callers get them back as ints and resolve them
        // themselves.
        sAppCommonNetworkErrorIcon = appCommonNetworkErrorIcon;
    }

    /**
     * 登陆失败图
     */
    public static void setAppCommonLoginIcon(int appCommonLoginIcon) {
        sAppCommonLoginIcon = appCommonLoginIcon;
    }

    /**
     * 添加孩子图
     */
    public static void setAppCommonAddChildIcon(int appCommonAddChildIcon) {
        sAppCommonAddChildIcon = appCommonAddChildIcon;
    }

    /**
     * Defaults for the three setters above. Static initializers run when the class loads, before
     * any static method, so declaring them after the setters changes nothing.
     */
    private static int sAppCommonNetworkErrorIcon = R.drawable.common_no_network_icon;
    private static int sAppCommonLoginIcon = R.drawable.common_no_login_image;
    private static int sAppCommonAddChildIcon = R.drawable.common_no_child_image;

    /**
     * Dialog 的主按钮
     */
    private static int sBtnDialogMajor = R.drawable.common_btn_dialog_major;
    /**
     * Dialog 的次要按钮
     */
    private static int sBtnDialogSecondary = R.drawable.common_btn_dialog_secondary;

    /**
     * Header icon ids; each has a Context getter that resolves the drawable and a setter that
     * replaces the id.
     */
    private static int sHeaderSetting = R.drawable.common_config_header_setting;

    private static int sHeaderRefresh = R.drawable.common_config_header_refresh;

    private static int sHeaderBack = R.drawable.common_config_header_back;

    private static int sHeaderClose = R.drawable.common_config_header_close;

    /**
     * Returns the id as stored, the default or the last value set.
     */
    public static int getAppCommonAddChildIcon() {
        return sAppCommonAddChildIcon;
    }

    public static int getAppCommonLoginIcon() {
        return sAppCommonLoginIcon;
    }

    public static int getAppCommonNetworkErrorIcon() {
        return sAppCommonNetworkErrorIcon;
    }

    /**
     * A packed ARGB color int, not a resource id; the default is parsed from a hex string at class
     * load.
     */
    @ColorInt
    public static int getAppPrimaryColor() {
        return sAppPrimaryColor;
    }

    /**
     * 获取按钮，不需要动态修改颜色的使用这个 API
     */

    public static Drawable getBtnAutoSizeMajor(Context context) {
        // Resolves against the given context's theme; an id that does not exist makes
        // ContextCompat throw Resources.NotFoundException.
        return ContextCompat.getDrawable(context, sBtnMajorAutoSize);
    }


    /**
     * Raw id for callers that set it themselves, for example through setImageResource.
     */
    @DrawableRes
    public static int getBtnCirclePrimary() {
        return sBtnCirclePrimary;
    }

    @DrawableRes
    public static int getBtnCircleSecondary() {
        return sBtnCircleSecondary;
    }

    /**
     * Dialog major drawable; getBtnDialogMajorColor reads the same field as a ColorStateList.
     */
    public static Drawable getBtnDialogMajor(Context context) {
        return ContextCompat.getDrawable(context, sBtnDialogMajor);
    }

    /**
     * The field holds a drawable-typed id, so the ResourceType lint check is suppressed. The call
     * only succeeds when that resource parses as a color state list.
     */
    @SuppressLint("ResourceType")
    public static ColorStateList getBtnDialogMajorColor(Context context) {
        return ContextCompat.getColorStateList(context, sBtnDialogMajor);
    }

    public static Drawable getBtnDialogSecondary(Context context) {
        return ContextCompat.getDrawable(context, sBtnDialogSecondary);
    }

    /**
     * Same field as getBtnDialogSecondary; setBtnDialogSecondary changes both results.
     */
    @SuppressLint("ResourceType")
    public static ColorStateList getBtnDialogSecondaryColor(Context context) {
        return ContextCompat.getColorStateList(context, sBtnDialogSecondary);
    }

    public static Drawable getBtnMajor(Context context) {
        return ContextCompat.getDrawable(context, sBtnMajor);
    }

    /**
     * 获取按钮，需要动态修改颜色的使用这个 API
     */

    @SuppressLint("ResourceType")
    public static ColorStateList getBtnMajorColor(Context context) {
        // Reads the same field as getBtnMajor, so setBtnMajor changes both the drawable and this
        // color list.
        return ContextCompat.getColorStateList(context, sBtnMajor);
    }

    /**
     * Small major button; set independently of sBtnMajor.
     */
    public static Drawable getBtnMajorSmall(Context context) {
        return ContextCompat.getDrawable(context, sBtnMajorSmall);
    }

    public static Drawable getBtnSecondarySolid(Context context) {
        return ContextCompat.getDrawable(context, sBtnSecondarySolid);
    }

    /**
     * Shares sBtnSecondarySolid with getBtnSecondarySolid.
     */
    @SuppressLint("ResourceType")
    public static ColorStateList getBtnSecondarySolidColor(Context context) {
        return ContextCompat.getColorStateList(context, sBtnSecondarySolid);
    }

    /**
     * Reads the public field, so a direct assignment elsewhere takes effect here.
     */
    public static Drawable getBtnSecondarySolidSmall(Context context) {
        return ContextCompat.getDrawable(context, sBtnSecondarySolidSmall);
    }

    public static Drawable getBtnSecondaryStroke(Context context) {
        return ContextCompat.getDrawable(context, sBtnSecondaryStroke);
    }

    /**
     * Shares sBtnSecondaryStroke with getBtnSecondaryStroke.
     */
    @SuppressLint("ResourceType")
    public static ColorStateList getBtnSecondaryStrokeColor(Context context) {
        return ContextCompat.getColorStateList(context, sBtnSecondaryStroke);
    }

    /**
     * By default this is the same resource as the regular stroke button;
     * setBtnSecondaryStrokeSmall replaces it independently.
     */
    public static Drawable getBtnSecondaryStrokeSmall(Context context) {
        return ContextCompat.getDrawable(context, sBtnSecondaryStrokeSmall);
    }

    /**
     * Resolves the thirdly small id as a color list; the same lint suppression and requirement
     * apply as for the dialog colors.
     */
    @SuppressLint("ResourceType")
    public static ColorStateList getBtnThirdlySolidColor(Context context) {
        return ContextCompat.getColorStateList(context, sBtnThirdlySolidSmall);
    }

    public static Drawable getBtnThirdlySolidSmall(Context context) {
        return ContextCompat.getDrawable(context, sBtnThirdlySolidSmall);
    }


    /**
     * Header back icon, resolved fresh on each call.
     */
    public static Drawable getHeaderBack(Context context) {
        return ContextCompat.getDrawable(context, sHeaderBack);
    }

    public static Drawable getHeaderClose(Context context) {
        return ContextCompat.getDrawable(context, sHeaderClose);
    }

    public static Drawable getHeaderRefresh(Context context) {
        return ContextCompat.getDrawable(context, sHeaderRefresh);
    }

    public static Drawable getHeaderSetting(Context context) {
        return ContextCompat.getDrawable(context, sHeaderSetting);
    }

    /**
     * Returned as the hex text, default "#718F44"; callers parse it themselves.
     */
    public static String getThemeColorForCourse() {
        return sThemeColorForCourse;
    }

    /**
     * app 的主色调
     */
    public static void setAppPrimaryColor(@ColorInt int appPrimaryColor) {
        // Expects a color int, such as a Color.parseColor result, not a resource id.
        sAppPrimaryColor = appPrimaryColor;
    }

    /**
     * Like every setter here, this only affects getter calls made afterwards; drawables already
     * applied to views are unchanged.
     */
    public static void setBtnAutoSizeMajor(@DrawableRes int btnAutoSizeMajor) {
        sBtnMajorAutoSize = btnAutoSizeMajor;
    }

    public static void setBtnCirclePrimary(@DrawableRes int btnCirclePrimary) {
        sBtnCirclePrimary = btnCirclePrimary;
    }

    public static void setBtnCircleSecondary(@DrawableRes int btnCircleSecondary) {
        sBtnCircleSecondary = btnCircleSecondary;
    }

    public static void setBtnDialogMajor(@DrawableRes int btnDialogMajor) {
        sBtnDialogMajor = btnDialogMajor;
    }

    public static void setBtnDialogSecondary(@DrawableRes int btnDialogSecondary) {
        sBtnDialogSecondary = btnDialogSecondary;
    }


    public static void setBtnMajor(@DrawableRes int btnMajor) {
        sBtnMajor = btnMajor;
    }

    public static void setBtnMajorSmall(@DrawableRes int btnMajorSmall) {
        sBtnMajorSmall = btnMajorSmall;
    }

    public static void setBtnSecondarySolid(@DrawableRes int btnSecondarySolid) {
        sBtnSecondarySolid = btnSecondarySolid;
    }

    public static void setBtnSecondarySolidSmall(@DrawableRes int btnSecondarySolidSmall) {
        sBtnSecondarySolidSmall = btnSecondarySolidSmall;
    }

    public static void setBtnSecondaryStroke(@DrawableRes int btnSecondaryStroke) {
        sBtnSecondaryStroke = btnSecondaryStroke;
    }

    public static void setBtnSecondaryStrokeSmall(@DrawableRes int btnSecondaryStrokeSmall) {
        sBtnSecondaryStrokeSmall = btnSecondaryStrokeSmall;
    }

    public static void setBtnThirdlySolidSmall(@DrawableRes int btnThirdlySolidSmall) {
        sBtnThirdlySolidSmall = btnThirdlySolidSmall;
    }

    public static void setHeaderBack(@DrawableRes int headerBack) {
        sHeaderBack = headerBack;
    }

    public static void setHeaderClose(@DrawableRes int headerClose) {
        sHeaderClose = headerClose;
    }

    public static void setHeaderRefresh(@DrawableRes int headerRefresh) {
        sHeaderRefresh = headerRefresh;
    }

    public static void setHeaderSetting(int headerSetting) {
        sHeaderSetting = headerSetting;
    }

    /**
     * 配置课程主界面的主色调
     */
    public static void setThemeColorForCourse(String themeColor) {
        // Stored as given with no format check; a bad string only fails when a caller parses it.
        sThemeColorForCourse = themeColor;
    }
}
