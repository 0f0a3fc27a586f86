/*
 * Copies three boolean intent extras into the fields of a StudyAccountActivity when ARouter
 * injects it. Each field keeps its current value whenever its extra is missing from the intent.
 */
package com.melderio.cyvonex.engine.login

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `StudyAccountActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if ARouter hands over anything other than a StudyAccountActivity.
        val substitute = target as StudyAccountActivity
        substitute.showClose = substitute.intent.getBooleanExtra("showClose", substitute.showClose)
        // The extra keys here differ from the field names and match the names given in each
        // field's @Autowired annotation.
        substitute.showSiteChoice = substitute.intent.getBooleanExtra("displaySiteChoice", substitute.showSiteChoice)
        substitute.tempPasswordReset = substitute.intent.getBooleanExtra("isResetTempPassword", substitute.tempPasswordReset)
    }
}
