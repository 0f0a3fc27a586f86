/*
 * Opens the booking web page for a course package. It picks a CMS URL template from the package's
 * course type and sequence type, fills its placeholders, and routes to the in-app browser. It also
 * adds a LiveData observe helper that skips null values.
 */
package com.melderio.cyvonex.engine.book.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.melderio.cyvonex.engine.book.data.bean.CourseCardDetailBean
import com.melderio.cyvonex.engine.business.cms.CMSContentHelper
import com.melderio.cyvonex.engine.utils.VLog
import router.Router

fun Fragment.navigationToBookPage(
    dto: CourseCardDetailBean.Data.CoursePackageMobileListDTO,
    studentId: String
) {
    // Any exception is logged and swallowed, so a failed navigation leaves the user on the current
    // screen.
    try {
        if (context == null) {
            VLog.e("BookCourse", "content is null.")
            return
        }
        // packageType follows courseType alone. With courseType "trial" and sequenceType 2, the
        // unordered URL is used while {courseType} still becomes "TRIAL".
        var packageType = "TRIAL"
        val url = if (dto.courseType.equals("TRIAL", ignoreCase = true)) {
            CMSContentHelper.getInstance().bookTrialClass
        } else {
            packageType = "MAJOR"
            CMSContentHelper.getInstance().bookMajorClass
        }
        var bookUrl = if (dto.sequenceType == 2) {
            CMSContentHelper.getInstance().bookUnorderedClass
        } else url

        // Stops here when the chosen CMS entry is null or empty.
        if (bookUrl.isNullOrEmpty()) {
            VLog.e("BookCourse", "navigationToBookPage error, url is empty")
            return
        }

        // Matching is case-sensitive, so "{CourseId}" would stay in the URL unchanged.
        if (bookUrl.contains("{courseid}")) {
            bookUrl = bookUrl.replace("{courseid}", dto.courseId.toString())
        }
        if (bookUrl.contains("{studentid}")) {
            bookUrl = bookUrl.replace("{studentid}", studentId)
        }
        if (bookUrl.contains("{courseType}")) {
            bookUrl = bookUrl.replace("{courseType}", packageType)
        }
        VLog.d("BookCourse", "navigationToBookPage url: $bookUrl")
        Router.getInstance().build("/app/browser")
            .withString("url", bookUrl)
            .withBoolean("needBack", true)
            .navigation(context)
    } catch (e: Exception) {
        VLog.e("BookCourse", "navigationToBookPage exception" + e.message)
    }
}

fun <T> LifecycleOwner.observe(liveData: LiveData<T>, action: (t: T) -> Unit) {
    // Null emissions never reach action, so action may treat t as non-null.
    liveData.observe(this, Observer { it?.let { t -> action(t) } })
}
