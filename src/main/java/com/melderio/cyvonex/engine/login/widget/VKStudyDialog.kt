/*
 * A one-button dialog with a title, body text and confirm button, built from its own layout in
 * init. The confirm button is styled through CommonBtnUtils and the window through
 * DialogFullScreenUtil. Callers fill the text with setTitle and setContentText and attach the
 * confirm action with setPositiveButton.
 */
package com.melderio.cyvonex.engine.login.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.melderio.cyvonex.engine.commonui.config.CommonBtnUtils
import com.melderio.cyvonex.engine.login.R
import com.melderio.cyvonex.engine.utils.DialogFullScreenUtil

class VKStudyDialog(context: Context) : Dialog(context, R.style.CommonDialogTheme) {

    private val titleView: TextView
    private val contentView: TextView
    private val confirmBtn: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.vkg_login_study_china_region_dialog, null)
        titleView = view.findViewById(R.id.tv_title)
        contentView = view.findViewById(R.id.tv_content)
        confirmBtn = view.findViewById(R.id.btn_confirm)
        CommonBtnUtils.setDialogMajorBtn(context,confirmBtn,Gravity.CENTER)
        setContentView(view)
        DialogFullScreenUtil.setWindow(this);
    }

    /**
     * This is overridden so the title appears in the layout's own title view as well as in the
     * base dialog title.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        titleView.setText(title)
    }

    fun setContentText(text: CharSequence) {
        contentView.setText(text)
    }

    fun setPositiveButton(text: CharSequence, listener: DialogInterface.OnClickListener) {
        confirmBtn.text = text
        // The listener runs first and receives BUTTON_POSITIVE; the dialog is then dismissed on
        // every click, whatever the listener does.
        confirmBtn.setOnClickListener { view: View? ->
            listener.onClick(this, DialogInterface.BUTTON_POSITIVE)
            dismiss()
        }
    }

}
