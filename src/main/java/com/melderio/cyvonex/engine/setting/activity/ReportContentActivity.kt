/*
 * Lets the user type a report and submit it with either the button or the keyboard's done action.
 * Submitting records the text through the setting trace, shows a success toast and closes the
 * screen. The button is enabled only while the input has text, and the done action checks that
 * same enabled state. A service phone line is shown only when the theme supplies a positive string
 * resource id.
 */
package com.melderio.cyvonex.engine.setting.activity

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.doOnTextChanged
import com.alibaba.android.arouter.facade.annotation.Route
import com.melderio.cyvonex.engine.base.view.BaseActivity
import com.melderio.cyvonex.engine.commonui.config.CommonBtnUtils
import com.melderio.cyvonex.engine.setting.R
import com.melderio.cyvonex.engine.setting.SettingTrace
import com.melderio.cyvonex.engine.setting.theme.SettingsModule

@Route(path = "/app/reportContent")
class ReportContentActivity : BaseActivity() {

    override fun getLayoutContentId(): Int = R.layout.vkg_settings_activity_report_content

    override fun initData() {}

    override fun initView() {
        // The header uses the activity's own title.
        findViewById<TextView>(R.id.tv_title).text = title
        val etInput = findViewById<EditText>(R.id.et_input)
        val btnSubmit = findViewById<Button>(R.id.btn_submit)
        CommonBtnUtils.setAutoSizeMajorBtn(this, btnSubmit, 16)
        btnSubmit.setTextColor(getColorStateList(R.color.common_btn_text_color_selector))
        // Submit is only enabled while there is input
        etInput.doOnTextChanged { text, _, _, _ ->
            btnSubmit.isEnabled = !text.isNullOrEmpty()
        }
        //IME action -> done -> submit
        etInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE && btnSubmit.isEnabled) {
                submit(v.text.toString())
            }
            // Returning false leaves the default editor action handling in place, even after a
            // submit.
            false
        }
        val tvServiceTel = findViewById<TextView>(R.id.tv_service_tel)
        // A null theme or null resource falls back to 0, which takes the hidden branch below.
        val callCenterPhone = SettingsModule.theme?.serviceTelRes ?: 0
        if (callCenterPhone > 0) {
            tvServiceTel.setText(callCenterPhone)
            tvServiceTel.visibility = View.VISIBLE
        } else {
            tvServiceTel.visibility = View.GONE
        }
        btnSubmit.setOnClickListener {
            submit(etInput.text.toString())
        }
    }

    /**
     * Shared by the button and the done action; the text is not checked here, so both paths rely
     * on the button's enabled state to keep empty reports out.
     */
    private fun submit(text: String) {
        SettingTrace.getInstance().traceReportContentSubmitClick(text)
        Toast.makeText(this, R.string.vkg_report_content_submit_success, Toast.LENGTH_SHORT).show()
        finish()
    }
}
