package com.melderio.cyvonex.engine.course_detail.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Copies the route extras into the activity's @Autowired fields
class `PhoneCourseDetailActivity$$ARouter$$Autowired` : ISyringe {
/**
 * Fetched on every inject but never read in this class.
 */
private var serializationService: SerializationService? = null
override fun inject(target: Any?) {
serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
val substitute = target as PhoneCourseDetailActivity
// A launch without the classId or isCompleted extra keeps the field's current value.
substitute.classId = substitute.intent.getStringExtra("classId") ?: substitute.classId
substitute.isCompleted = substitute.intent.getStringExtra("isCompleted") ?: substitute.isCompleted
}
}
