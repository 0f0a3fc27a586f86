package com.melderio.cyvonex.engine.course_detail.activity

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils
import com.melderio.cyvonex.engine.course_detail.R
import com.melderio.cyvonex.engine.course_detail.bean.CourseResourceModel
import com.melderio.cyvonex.engine.course_detail.presenter.CourseDetailPresenter
import com.melderio.cyvonex.engine.utils.VLog

/**
 * Navigation result of a resource button on the pad course detail page. When the resource page
 * opens, the resource is reported as viewed for the page's lesson (as the home page's resource
 * list does); when no page matches the resource's address, the user is told.
 */
class ResourceNavigationCallback(
    private val resourceModel: CourseResourceModel,
    private val activity: CourseDetailActivity
) : NavCallback() {

    companion object {
        private const val TAG = "ResourceNavigation"
    }

    /**
     * Runs once the resource page has opened, so the viewed report follows only a successful
     * navigation.
     */
    override fun onArrival(postcard: Postcard?) {
        val courseBean = activity.courseBean
        VLog.d(TAG, "onArrival ${resourceModel.type} lesson ${courseBean.lessonId}")
        // A presenter of its own: the report needs no view and must not depend on the page
        // staying open.
        CourseDetailPresenter().updateResourceStatus(
            courseBean.courseId, courseBean.lessonId, courseBean.lessonSn,
            courseBean.studentId, courseBean.scheduleId, resourceModel.type
        )
    }

    /**
     * No route matched the resource's address. Nothing is reported as viewed; only onArrival sends
     * that report.
     */
    override fun onLost(postcard: Postcard?) {
        VLog.e(TAG, "onLost ${resourceModel.resourceUrl}")
        // The activity is the toast's context, so no toast is shown once the page is finishing.
        if (!activity.isFinishing) {
            ShowUtils.showToast(activity, activity.getString(R.string.screens_resource_unavailable))
        }
    }
}
