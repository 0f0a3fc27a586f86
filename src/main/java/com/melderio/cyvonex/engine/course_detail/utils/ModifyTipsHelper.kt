/*
 * Decides whether to prompt the signed-in user to update a stored phone number before continuing,
 * and shows the prompt as a non-cancelable full-screen dialog. showModifyStatus reads the account
 * flag and user id, then reads the per-user preference keys "<id>modifyJumpCount" and
 * "<id>modifyLastShowTime". From these it either calls showModifyTip or runs the listener
 * directly. In the dialog, the "later" button writes both keys and then runs the listener. The
 * confirm button routes to the phone-change page and does not run the listener. Once the count
 * reaches two, the later button is hidden.
 */
package com.melderio.cyvonex.engine.course_detail.utils

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.commonui.config.CommonBtnUtils
import com.melderio.cyvonex.engine.commonui.config.CommonUIConfig
import com.melderio.cyvonex.engine.course_detail.R
import com.melderio.cyvonex.engine.router.RouterProxy
import com.melderio.cyvonex.engine.utils.DateUtil
import com.melderio.cyvonex.engine.utils.DialogFullScreenUtil
import com.melderio.cyvonex.engine.utils.DisplayUtil
import com.melderio.cyvonex.engine.utils.SharePreUtil
import com.melderio.cyvonex.engine.utils.VLog
import com.openrum.sdk.agent.engine.external.Instrumented
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation

/**
 * 引导修改历史手机号工具类
 */
@Instrumented
object ModifyTipsHelper {
    /**
     * 显示修改手机号弹框
     */
    private fun showModifyTip(context: Context, jumpCount: Int, listener: () -> Unit) {
        // If reading the id throws, an empty id is used, so the preference keys lose their
        // per-user prefix.
        var id: String = try {
            AccountManager.getInstance().userIdPreference
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        val finalId = id.toString()
        val modifyTipDialog = Dialog(context, R.style.CommonDialogTheme)
        modifyTipDialog.setCancelable(false)
        modifyTipDialog.setCanceledOnTouchOutside(false)
        val contentView: View =
            XMLParseInstrumentation.inflate(context, R.layout.course_detail_modify_tip_layout, null)
        val fl_tip_container = contentView.findViewById<View>(R.id.fl_tip_container)
        val drawable = GradientDrawable()
        drawable.setColor(CommonUIConfig.getAppPrimaryColor())
        // A 100dp radius on the primary-colored background gives the tip container fully rounded
        // ends.
        drawable.cornerRadius = DisplayUtil.dip2px(
            context, 100.0f
        ).toFloat()
        fl_tip_container.background = drawable
        val btnConfirm = contentView.findViewById<TextView>(R.id.btn_confirm)
        val btnCancel = contentView.findViewById<TextView>(R.id.btn_cancel)
        //设置主辅按钮样式
        CommonBtnUtils.setDialogSecondaryBtn(context, btnCancel, 17)
        CommonBtnUtils.setDialogMajorBtn(context, btnConfirm, 17)

        //如果到达两次，则去掉晚些修改功能
        if (jumpCount >= 2) {
            btnCancel.visibility = View.GONE
        } else {
            btnCancel.visibility = View.VISIBLE
        }
        val nameStr = context.resources.getString(R.string.change_phone_later)
        // The label shows the postponements left. A jumpCount of 0 shows 2 and a jumpCount of 1
        // shows 1.
        val string = String.format(nameStr, 2 - jumpCount)
        btnCancel.text = string
        btnConfirm.setOnClickListener {
            modifyTipDialog.dismiss()
            // Confirm leaves both preference keys untouched, so the next showModifyStatus makes
            // the same decision again.
            RouterProxy.navigation("/user/changeUserPhoneNumber")
        }
        btnCancel.setOnClickListener {
            modifyTipDialog.dismiss()
            // Time and count are saved before the listener runs, so a later showModifyStatus call
            // sees the updated values.
            SharePreUtil.saveLongData(
                context,
                finalId + "modifyLastShowTime",
                System.currentTimeMillis()
            )
            SharePreUtil.saveIntData(
                context,
                finalId + "modifyJumpCount",
                jumpCount + 1
            )
            listener()
        }
        modifyTipDialog.setContentView(contentView)
        // Without a window, the dialog is not shown and the listener is not called.
        if (modifyTipDialog.window == null) {
            return
        }
        DialogFullScreenUtil.setWindow(modifyTipDialog)
        modifyTipDialog.show()

    }


    fun showModifyStatus(context: Context, listener: () -> Unit) {
        var id = ""
        var needShow = false
        try {
            // If either read throws, needShow keeps whatever value it had. When the flag read
            // itself fails, needShow stays false, so the flow continues without a prompt.
            needShow = AccountManager.getInstance().showModifyTip
            id = AccountManager.getInstance().userIdPreference
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //不需要显示
        if (!needShow) {
            listener()
            return
        }
        //获取跳转次数
        val count =
            SharePreUtil.getIntData(context, id + "modifyJumpCount", 0)
        //上次展示时间
        val lastShowTime =
            SharePreUtil.getLongData(context, id + "modifyLastShowTime", 0)
        VLog.i("elank", "id=${id},modifyJumpCount=${count},lastShowTime=${lastShowTime}")
        // Below two postponements, the prompt reappears only after DateUtil.isMoreThanOneDay
        // accepts the saved time. A user who has never postponed has a stored time of 0.
        if (count < 2) {
            //如果没有达到两次，看间隔是否超过1天
            if (DateUtil.isMoreThanOneDay(lastShowTime)) {
                showModifyTip(context, count, listener)
            } else {
                listener()
            }
        } else {
            //达到两次后，每次都显示，但是要注意一天只向用户弹一次
            //判断上次保存的时间是否是今天
            if (DateUtil.isData(lastShowTime)) {
                //说明今天已经弹过了
                listener()
            } else {
                //如果不是今天，则可以展示
                showModifyTip(context, count, listener)
            }
        }
    }
}
