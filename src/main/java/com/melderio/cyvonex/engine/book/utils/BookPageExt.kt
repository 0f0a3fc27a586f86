package com.melderio.cyvonex.engine.book.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.melderio.cyvonex.engine.book.data.bean.CourseCardDetailBean

/**
 * Argument form of [LifecycleOwner.observe], as the book fragments call it: observe(this, data, action).
 */
fun <T> observe(owner: LifecycleOwner, liveData: LiveData<T>, action: (t: T) -> Unit) {
    // Delegates to the LifecycleOwner extension, so the observer follows the owner's lifecycle.
    owner.observe(liveData, action)
}

/**
 * Argument form of [Fragment.navigationToBookPage]: opens the booking page of one course package
 * for the given student.
 */
fun navigationToBookPage(
    fragment: Fragment,
    dto: CourseCardDetailBean.Data.CoursePackageMobileListDTO,
    studentId: String
) {
    // Delegates to the Fragment extension of the same name.
    fragment.navigationToBookPage(dto, studentId)
}
