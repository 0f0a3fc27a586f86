/*
 * Shows one course's detail on phones as a single list. The route supplies classId and isCompleted
 * as string extras. initData shows a loading dialog and asks CourseDetailPresenter for the phone
 * detail of classId, and the presenter answers through the CourseDetailInter callbacks. The
 * success callback closes the dialog and hands the model to the PhoneDetailAdapter built in
 * initView; the failure callback closes it and shows the message as a toast. isCompleted is turned
 * into realCompleted, which has to be set before initView runs because the adapter reads that
 * value only when it is constructed.
 */
package com.melderio.cyvonex.engine.course_detail.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity
import com.melderio.cyvonex.engine.business.bean.AICourseRoomBean
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils
import com.melderio.cyvonex.engine.course_detail.R
import com.melderio.cyvonex.engine.course_detail.adapter.PhoneDetailAdapter
import com.melderio.cyvonex.engine.course_detail.bean.CourseBean
import com.melderio.cyvonex.engine.course_detail.bean.CourseDetailBean
import com.melderio.cyvonex.engine.course_detail.bean.CourseReplayBean
import com.melderio.cyvonex.engine.course_detail.bean.CourseRoomBean
import com.melderio.cyvonex.engine.course_detail.bean.phone.PhoneCourseDetailModel
import com.melderio.cyvonex.engine.course_detail.inter.CourseDetailInter
import com.melderio.cyvonex.engine.course_detail.presenter.CourseDetailPresenter
import com.melderio.cyvonex.engine.utils.VLog
import kotlin.jvm.JvmField

@Route(path = "/course/detail")
class PhoneCourseDetailActivity : MVPBaseActivity<CourseDetailInter, CourseDetailPresenter>(), CourseDetailInter {
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Filled from the route extra of the same name; a launch without it keeps the empty default,
     * which is then passed to the presenter unchanged.
     */
    @JvmField @Autowired public var classId: String = ""
    @JvmField @Autowired public var isCompleted: String = "false"
    private var realCompleted: Boolean = false

    companion object {
        private const val TAG = "PhoneCourseDetailActivity"
    }

    override fun getLayoutContentId(): Int = R.layout.activity_phone_course_detail

    override fun initData() {
        ProgressDialogUtils.showProgress(supportFragmentManager,R.string.config_loading)
        mPresenter.getPhoneCourseDetail(classId)
    }

    override fun initOtherData() {
        super.initOtherData()
        // Strict parsing accepts only the exact texts "true" and "false": "true" gives true, while
        // "True", "1" or any other text gives null and so false.
        realCompleted = isCompleted.toBooleanStrictOrNull() == true
        VLog.i(TAG,"realCompleted=$realCompleted + isComplete=$isCompleted")
    }

    override fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).setText(R.string.coursedetails_1)
        mRecyclerView = findViewById(R.id.recyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = PhoneDetailAdapter(mContext,realCompleted,supportFragmentManager)
    }

    /**
     * Only the phone-detail callbacks drive this screen; the other CourseDetailInter callbacks
     * have empty bodies.
     */
    override fun onGetCourseDetailSuccess(bean: CourseDetailBean?) {}

    override fun onGetCourseDetailFailure(s: String?) {}

    /**
     * A null model still closes the dialog but leaves the list unchanged. The cast assumes
     * initView has already set mRecyclerView and its PhoneDetailAdapter, since the lateinit field
     * throws if it is read before that.
     */
    override fun onGetPhoneDetailSuccess(model: PhoneCourseDetailModel?) {
        ProgressDialogUtils.closeDialog()
        model?.let {
            (mRecyclerView.adapter as PhoneDetailAdapter).setData(it)
        }
    }

    override fun onGetPhoneDetailFailure(message: String?) {
        ProgressDialogUtils.closeDialog()
        ShowUtils.showToast(mContext,message)
    }

    override fun onGetClassRoomSuccess(courseRoomBean: CourseRoomBean?, courseBean: CourseBean?) {}

    override fun onGetClassRoomFailed(s: String?) {}

    override fun onGetReplaySuccess(bean: CourseReplayBean?, beanCourse: CourseBean?) {}

    override fun onGetReplayFailed(s: String?) {}

    override fun onGetAIClassRoomSuccess(bean: AICourseRoomBean?, studentId: String, exitStatus: Long) {

    }

    override fun onGetAIClassRoomFailed(aiRoomUrl: String?) {

    }

    override fun createPresenter(): CourseDetailPresenter = CourseDetailPresenter()

}
