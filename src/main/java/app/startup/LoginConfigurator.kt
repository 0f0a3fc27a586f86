/*
 * Builds the login screen's theme and capability settings once and hands both to LoginModule.init,
 * choosing a phone or tablet layout from two device checks. In debug builds it first tries to load
 * a capability config from a JSON file in the app's external documents folder; otherwise it uses
 * built-in defaults. The phone and tablet branches differ in theme drawables and colours. Only the
 * phone defaults turn on one-key login.
 */
package app.startup

import android.content.Context
import android.os.Environment
import android.util.Log

import androidx.core.content.ContextCompat

import com.melderio.cyvonex.engine.login.theme.LoginCapacityConfig
import com.melderio.cyvonex.engine.login.theme.LoginModule
import com.melderio.cyvonex.engine.login.theme.LoginThemeConfig
import com.melderio.cyvonex.engine.login.utils.getDp
import com.melderio.cyvonex.engine.utils.AppHelper
import com.melderio.cyvonex.engine.utils.DeviceUtil
import com.cyvonex.playback.R

import java.io.File

import kotlin.jvm.JvmStatic

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

object LoginConfigurator {

    /**
     * JvmStatic lets Java callers write LoginConfigurator.configureLogin(context) instead of going
     * through INSTANCE.
     */
    @JvmStatic
    fun configureLogin(context: Context) {

        // The try covers both the file read and the decode, so a missing file, an unreadable
        // external folder or malformed JSON all end as null instead of crashing startup.
        val localCapacityConfig = try {
            // Release builds never touch the file, so localCapacityConfig is always null there and
            // the built-in defaults below are used.
            if (AppHelper.isDebug()) {
                //测试下发配置
                val localText =
                    File(
                        context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                        "LoginCapacityConfig.json"
                    ).readText()
                Log.d("Robin", "localText: $localText")
                Json.decodeFromString<LoginCapacityConfig>(localText)
            } else null
        } catch (exception: Exception) {
            null
        }
        Log.d("Robin", "localCapacityConfig: $localCapacityConfig")

        // Both checks must pass for the phone theme; a phone that is not a supported phone client
        // falls through to the tablet branch.
        if (DeviceUtil.isPhone(context) && DeviceUtil.isSupportPhoneClient(context)) {
            val loginThemeConfig = LoginThemeConfig(
                context = context,
                themeId = 2132082698,
                logo = R.drawable.bg_tiger_login_top_logo,
                codeStartTime = context.getColor(R.color.config_color_E6EC8C),
                primaryColor = context.getColor(R.color.config_color_697),
                secondaryColor = context.getColor(2131100676),
                inputBorderWidth = 1f.getDp(),
                sendCodeTextColor = ContextCompat.getColorStateList(context, R.color.color_login_ab),
                boxBG = R.drawable.login_ab,
                config = R.drawable.bg_login_left,
                child = R.drawable.bg_login_foot_child,
                button_bg = R.drawable.config_bg_children_next_shape,
                button_bg_btnCirclePrimary = R.drawable.config_bg_button_circle,
                button_bg_dialogMajor = R.drawable.config_bg_button_circle_stroke_theme_small,
                codeBoxBG = R.drawable.bg_tiger_user_login_code_box,
                tigerLogoVertical = R.drawable.bg_tiger_user_login_top_logo,
                signUpPolicyTitle = R.string.privacy_policy,
                loginButtonText = R.string.go_login,
            )
            // A decoded local config replaces this whole default object; it is not merged field by
            // field. signUpChannelId takes the second element of the pair returned by
            // getAppSourceChannel.
            val localConfig = localCapacityConfig ?: LoginCapacityConfig(
                supportLoginType = 3,
                defaultLoginType = 2,
                supportResetPwd = true,
                supportSignUp = false,
                supportTourist = true,
                signUpChannelId = AppHelper.getAppSourceChannel(context).second,
                privacyWebUrl = "https://www.portal-one.example/{lang}/cms/html/?key=L2ZU5QKSW6LDLMH2&header=&faqim=",
                childPrivacyWebUrl = "https://www.portal-one.example/en-us/cms/html/?key=LTGZQBMQC98ESJKQ&header=&faqim=",
                supportOneKeyLogin = true,
                oneKeyLoginSecretKey = "DkRBPpPmdNb5Vsdg8Ws4TxZx6ZE7Tt2jUQB0u7RaZPCJ20ZXpvQ8gpQOnTUN5c/6owsiCCVVHPoZtoBAmOlZPW3/BvfKzC18NX8Ilx8QgnLY1Q2yQjyKH384+Vle/HGjl1ZzRbzCc/zkvxRp8i6WzZwA6qvfn5Yt5AbugezkLY/n1BPykA37+l+sc/GljT/Tm7gotgtvM35CKJsZYm5lKfZz0PPgEL2Nqhnz/BRxkNtZJsJqXGZTgPGi4aoxLBBbSqKu6M0+k537hU2ie+fHUZ6l9lbgW5vi4LNH1AE4ekMgAFatpe0SkH==",
                defaultCountryCode = "cn",
                defaultCountryDialCode = "86"
            )
            // Each branch calls LoginModule.init exactly once, so the chosen theme and
            // capabilities are paired before the login module sees either.
            LoginModule.init(loginThemeConfig, localConfig)
        } else { //平板登录
            // The tablet theme passes the same colour resource for codeStartTime, primaryColor and
            // secondaryColor, and sets userLoginTitle, which the phone theme does not.
            val loginThemeConfig = LoginThemeConfig(
                context = context,
                themeId = 2132082698,
                logo = R.drawable.bg_tiger_user_center_logo,
                userLoginTitle = R.drawable.bg_login_tiger,
                codeStartTime = context.getColor(R.color.config_color_E6EC8C),
                primaryColor = context.getColor(R.color.config_color_E6EC8C),
                secondaryColor = context.getColor(R.color.config_color_E6EC8C),
                inputBorderWidth = 1f.getDp(),
                signUpPolicyTitle = R.string.privacy_policy,
                loginButtonText = R.string.go_login,
            )
            // This tablet default leaves out supportOneKeyLogin and its key, so those fields keep
            // whatever defaults the LoginCapacityConfig constructor declares.
            val localConfig = localCapacityConfig ?: LoginCapacityConfig(
                supportLoginType = 3,
                defaultLoginType = 2,
                supportResetPwd = true,
                supportSignUp = false,
                supportTourist = true,
                signUpChannelId = AppHelper.getAppSourceChannel(context).second,
                privacyWebUrl = "https://www.portal-one.example/{lang}/cms/html/?key=L2ZU5QKSW6LDLMH2&header=&faqim=",
                childPrivacyWebUrl = "https://www.portal-one.example/en-us/cms/html/?key=LTGZQBMQC98ESJKQ&header=&faqim=",
                defaultCountryCode = "cn",
                defaultCountryDialCode = "86"
            )
            LoginModule.init(loginThemeConfig, localConfig)
        }
    }
}
