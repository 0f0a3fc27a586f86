/*
 * Declares the suspend calls for course cards, course subjects, class hours, the auto-book switch
 * and card detail, each returning a Result that wraps one bean type; BookModule binds
 * BookRemoteDataSource as the implementation.
 */
package com.melderio.cyvonex.engine.book.data.source

import com.melderio.cyvonex.engine.book.data.Result
import com.melderio.cyvonex.engine.book.data.bean.ClassInfoResp
import com.melderio.cyvonex.engine.book.data.bean.CourseCardBean
import com.melderio.cyvonex.engine.book.data.bean.CourseCardDetailBean
import com.melderio.cyvonex.engine.book.data.bean.CourseSubjectBean
import com.melderio.cyvonex.engine.book.data.bean.ScheduleClassBean

interface BookDataSource {
    /**
     * This call and getMyCourseCardList take the same parameters and return the same type, so only
     * the implementation tells them apart.
     */
    suspend fun getCourseCardList(subCode: String, studentId: Long): Result<CourseCardBean>

    suspend fun getMyCourseCardList(subCode: String, studentId: Long): Result<CourseCardBean>

    suspend fun getCourseSubjectList(): Result<CourseSubjectBean>

    suspend fun getClassHour(): Result<ClassInfoResp>

    suspend fun changeAutoBookSwitch(studentId: Long): Result<ScheduleClassBean>

    suspend fun getAutoBookSwitch(studentId: Long): Result<ScheduleClassBean>

    /**
     * Card detail is keyed by a card code and a child id, not a student id.
     */
    suspend fun getCourseCardDetail(cardCode: String, childId: Long): Result<CourseCardDetailBean>
}
