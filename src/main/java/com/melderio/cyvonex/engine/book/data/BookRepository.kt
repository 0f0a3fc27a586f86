package com.melderio.cyvonex.engine.book.data

import com.melderio.cyvonex.engine.book.data.bean.ClassInfoResp
import com.melderio.cyvonex.engine.book.data.bean.CourseCardBean
import com.melderio.cyvonex.engine.book.data.bean.CourseCardDetailBean
import com.melderio.cyvonex.engine.book.data.bean.CourseSubjectBean
import com.melderio.cyvonex.engine.book.data.bean.ScheduleClassBean
import kotlinx.coroutines.flow.Flow

/**
 * Each call both suspends and returns a Flow of Result, so callers read success or failure from
 * the Result.
 */
interface BookRepository {

    // 获取自动抢课开关
    suspend fun getAutoBookSwitch(studentId: Long): Flow<Result<ScheduleClassBean>>

    // 切换自动抢课开关
    suspend fun changeAutoBookSwitch(studentId: Long): Flow<Result<ScheduleClassBean>>

    // 用户所有课程卡
    suspend fun getCourseSubjectList(): Flow<Result<CourseSubjectBean>>

    // 获取游戏推荐课程卡列表
    suspend fun getCourseCardList(subCode:String,studentId: Long): Flow<Result<CourseCardBean>>

    // 获取游戏我的课程卡列表
    suspend fun getMyCourseCardList(subCode:String,studentId: Long): Flow<Result<CourseCardBean>>

    // 获取游戏课程Card的详情
    suspend fun getCourseCardDetail(cardCode: String, childId: Long): Flow<Result<CourseCardDetailBean>>

    /**
     * Takes no student or child id, unlike the other calls here, so the request names no student.
     */
    suspend fun getClassHour(): Flow<Result<ClassInfoResp>>
}
