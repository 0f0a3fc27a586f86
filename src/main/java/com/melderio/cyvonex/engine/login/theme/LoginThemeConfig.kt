/*
 * Bundles the resource IDs, colors and drawables the login screens are styled with, resolving most
 * defaults from the supplied Context when an instance is built. Several defaults are chained:
 * iconTintColor follows secondaryColor, while inputBorderColor, findPwdTextColor, backTextColor
 * and codeStartTime follow primaryColor, so overriding a base color also changes those dependents
 * unless they are passed explicitly. LoginModule.init takes an instance and keeps it in a static
 * field.
 */
package com.melderio.cyvonex.engine.login.theme

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat

import com.melderio.cyvonex.engine.login.R
import com.melderio.cyvonex.engine.login.utils.getDp

/**
 * Default values are evaluated in parameter order at construction, so a default can only refer to
 * parameters declared before it. primaryColor and secondaryColor are read through
 * context.getColor, and sendCodeBtnBackground and sendCodeTextColor are loaded eagerly through
 * ContextCompat, so either may be null. Zero marks an unset value for guideBackground, guideLogo
 * and most fields after the comment, while childPrivacyTitle uses -1. Because this is a data
 * class, equality and copy cover every field, including the Context.
 */
data class LoginThemeConfig(
    val context: Context,
    @StyleRes val themeId: Int = R.style.VKGLogin_Theme_AccountPageTheme,
    @DrawableRes val logo: Int = R.drawable.vkg_login_study_background_logo,
    @DrawableRes val logoOneKey: Int = R.drawable.vkg_login_one_key_header,
    @DrawableRes val background: Int = R.drawable.vkg_login_study_background_color,
    @DrawableRes val backgroundInset: Int = R.drawable.vkg_login_study_background_inset,
    @Deprecated("Use themeId instead") @StringRes val title: Int = R.string.login_app_sign_in_title,
    @Deprecated("Use themeId instead") val findPwdTitle: Int = R.string.forget_pwd_title,
    val primaryColor: Int = context.getColor(R.color.vkg_login_study_primary_color),
    val secondaryColor: Int = context.getColor(R.color.vkg_login_study_secondary_color),
    val iconTintColor: Int = secondaryColor,
    val inputBorderColor: Int = primaryColor,
    val inputBorderWidth: Float = 1f.getDp(),
    @Deprecated("Use themeId instead") val findPwdTextColor: Int = primaryColor,
    @Deprecated("Use themeId instead") val backTextColor: Int = primaryColor,
    @Deprecated("Use themeId instead") val sendCodeBtnBackground: Drawable? = ContextCompat.getDrawable(context, R.drawable.vkg_login_study_selector_validate_code),
    val sendCodeTextColor: ColorStateList? = ContextCompat.getColorStateList(context, R.color.vkg_login_send_code_text_color),
    val guideBackground: Int = 0,
    val guideLogo: Int = 0,
    val guidePrimaryButton: Int = R.drawable.vkg_login_guide_login_button_bg,
    val guideSecondaryButton: Int = R.drawable.vkg_login_guide_register_button_bg,
    val primaryButton: Int = R.drawable.vkg_login_app_btn_bg,
    val nextIconEnable: Int = R.mipmap.common_circle_next_btn,
    val nextIconDisable: Int = R.mipmap.common_circle_not_next_btn,
    val checkboxChecked: Int = R.drawable.vkg_login_icon_checkbox_square_checked,
    val checkboxUnchecked: Int = R.drawable.vkg_login_icon_checkbox_square_unchecked,
    val signUpPolicyTitle: Int = R.string.login_app_register_privacy_highlight,
    val signUpFinishTitle: Int = R.string.login_app_signup_welcome,
    val childPrivacyTitle: Int = -1,
    // Set by the app's login configurator; these screens do not read them yet.
    @DrawableRes val userLoginTitle: Int = 0,
    val codeStartTime: Int = primaryColor,
    @DrawableRes val boxBG: Int = 0,
    @DrawableRes val config: Int = 0,
    @DrawableRes val child: Int = 0,
    @DrawableRes val button_bg: Int = 0,
    @DrawableRes val button_bg_btnCirclePrimary: Int = 0,
    @DrawableRes val button_bg_dialogMajor: Int = 0,
    @DrawableRes val codeBoxBG: Int = 0,
    @DrawableRes val tigerLogoVertical: Int = 0,
    @StringRes val loginButtonText: Int = 0
)
