/*
 * Fetches course, card, class and auto-booking data from BookService to fulfil the BookDataSource
 * contract, wrapping each outcome in Result. Every method runs one service call through
 * processCall, then type-checks the returned value: an instance of the expected bean becomes
 * Result.Success, and anything else is cast to Exception and returned as Result.Error. Only the
 * injected service is held, so calls need no particular order.
 */
package com.melderio.cyvonex.engine.book.data.source

import com.melderio.cyvonex.engine.book.data.Result
import com.melderio.cyvonex.engine.book.data.bean.ClassInfoResp
import com.melderio.cyvonex.engine.book.data.bean.CourseCardBean
import com.melderio.cyvonex.engine.book.data.bean.CourseCardDetailBean
import com.melderio.cyvonex.engine.book.data.bean.CourseSubjectBean
import com.melderio.cyvonex.engine.book.data.bean.ScheduleClassBean
import com.melderio.cyvonex.engine.book.services.BookService
import com.melderio.cyvonex.engine.book.utils.processCall

import javax.inject.Inject

class BookRemoteDataSource @Inject constructor(private val service: BookService) :
    BookDataSource {
    override suspend fun getCourseSubjectList(): Result<CourseSubjectBean> {
        val courseSubjectBean = processCall { service.getCourseSubjectList() }
        // The is-check alone decides success, so processCall must yield either this bean or an
        // Exception, or the cast below fails.
        return if (courseSubjectBean is CourseSubjectBean) {
            Result.Success(courseSubjectBean)
        } else {
            Result.Error(courseSubjectBean as Exception)
        }
    }

    /**
     * Differs from getCourseCardList only in the service method called; both take subCode and
     * studentId and return CourseCardBean.
     */
    override suspend fun getMyCourseCardList(subCode: String, studentId: Long): Result<CourseCardBean> {
        val courseCardBean = processCall { service.getMyCourseCardList(subCode, studentId) }
        return if (courseCardBean is CourseCardBean)
            Result.Success(courseCardBean)
        else
            Result.Error(courseCardBean as Exception)

    }

    override suspend fun getCourseCardList(subCode: String, studentId: Long): Result<CourseCardBean> {
        val courseCardBean = processCall { service.getCourseCardList(subCode, studentId) }
        return if (courseCardBean is CourseCardBean)
            Result.Success(courseCardBean)
        else
            Result.Error(courseCardBean as Exception)
    }

    /**
     * The result comes from service.getClassInfo, so success means a ClassInfoResp.
     */
    override suspend fun getClassHour(): Result<ClassInfoResp> {
        val classInfoResp = processCall { service.getClassInfo() }
        return if (classInfoResp is ClassInfoResp)
            Result.Success(classInfoResp)
        else
            Result.Error(classInfoResp as Exception)
    }

    /**
     * cardCode and childId are passed to the service in that order.
     */
    override suspend fun getCourseCardDetail(cardCode:String,childId: Long): Result<CourseCardDetailBean> {
        val courseCardDetail = processCall { service.getCourseCardDetail(cardCode, childId) }
        return if (courseCardDetail is CourseCardDetailBean)
            Result.Success(courseCardDetail)
        else
            Result.Error(courseCardDetail as Exception)
    }

    /**
     * Success carries the ScheduleClassBean the service returns for this change request, the same
     * type getAutoBookSwitch reads.
     */
    override suspend fun changeAutoBookSwitch(studentId: Long): Result<ScheduleClassBean> {
        val autoSwitch = processCall { service.changeAutoBookSwitch(studentId) }
        return if (autoSwitch is ScheduleClassBean)
            Result.Success(autoSwitch)
        else
            Result.Error(autoSwitch as Exception)
    }

    /**
     * Mirrors changeAutoBookSwitch, with the same ScheduleClassBean result type.
     */
    override suspend fun getAutoBookSwitch(studentId: Long): Result<ScheduleClassBean> {
        val autoSwitch = processCall { service.getAutoBookSwitch(studentId) }
        return if (autoSwitch is ScheduleClassBean)
            Result.Success(autoSwitch)
        else
            Result.Error(autoSwitch as Exception)
    }
}
