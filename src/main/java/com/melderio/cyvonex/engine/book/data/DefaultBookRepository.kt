/*
 * Wraps each BookDataSource call in a cold Flow that runs on the IO dispatcher and emits the
 * call's Result. Most methods first emit Result.Loading, so a collector can show progress before
 * the remote result arrives; getCourseSubjectList and getClassHour emit only the result. Nothing
 * runs until a flow is collected, and each collection calls the data source again. The class holds
 * no state beyond the injected data source.
 */
package com.melderio.cyvonex.engine.book.data

import com.melderio.cyvonex.engine.book.data.bean.ClassInfoResp
import com.melderio.cyvonex.engine.book.data.bean.CourseCardBean
import com.melderio.cyvonex.engine.book.data.bean.CourseCardDetailBean
import com.melderio.cyvonex.engine.book.data.bean.CourseSubjectBean
import com.melderio.cyvonex.engine.book.data.bean.ScheduleClassBean
import com.melderio.cyvonex.engine.book.data.source.BookDataSource
import com.melderio.cyvonex.engine.utils.VLog
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Every method delegates to this data source with its arguments passed through unchanged.
 */
class DefaultBookRepository @Inject constructor(
    private val bookRemoteDataSource: BookDataSource
) : BookRepository{

    companion object{
        const val TAG = "DefaultBookRepository"
    }

    override suspend fun getCourseSubjectList(): Flow<Result<CourseSubjectBean>> = flow {
        // The logged thread name is an IO worker, because flowOn runs this block on Dispatchers.IO
        // rather than on the collector's thread.
        VLog.d(TAG,"getCourseSubjectList thread: ${Thread.currentThread().name}")
        emit(bookRemoteDataSource.getCourseSubjectList())
    }.flowOn(Dispatchers.IO)

    override suspend fun getCourseCardList(subCode:String,studentId:Long): Flow<Result<CourseCardBean>> = flow {
        // Loading is emitted before the remote call so collectors see it first; the call's Result
        // follows as the second and last value.
        emit(Result.Loading)
        VLog.d(TAG,"getCourseCardList subCode:$subCode studentId: $studentId thread: ${Thread.currentThread().name}")
        emit(bookRemoteDataSource.getCourseCardList(subCode,studentId))
    }.flowOn(Dispatchers.IO)

    override suspend fun getMyCourseCardList(subCode:String,studentId:Long): Flow<Result<CourseCardBean>> = flow {
        emit(Result.Loading)
        VLog.d(TAG,"getMyCourseCardList subCode:$subCode studentId: $studentId thread: ${Thread.currentThread().name}")
        emit(bookRemoteDataSource.getMyCourseCardList(subCode,studentId))
    }.flowOn(Dispatchers.IO)

    override suspend fun getCourseCardDetail(cardCode:String,childId:Long): Flow<Result<CourseCardDetailBean>> = flow {
        emit(Result.Loading)
        VLog.d(TAG,"getCourseCardDetail cardCode:$cardCode thread: ${Thread.currentThread().name}")
        emit(bookRemoteDataSource.getCourseCardDetail(cardCode,childId))
    }.flowOn(Dispatchers.IO)

    /**
     * Same Loading-then-result sequence, without a log line.
     */
    override suspend fun getAutoBookSwitch(sutdentId:Long): Flow<Result<ScheduleClassBean>> = flow {
        emit(Result.Loading)
        emit(bookRemoteDataSource.getAutoBookSwitch(sutdentId))
    }.flowOn(Dispatchers.IO)

    /**
     * Because the flow is cold, each new collection calls changeAutoBookSwitch again.
     */
    override suspend fun changeAutoBookSwitch(sutdentId:Long): Flow<Result<ScheduleClassBean>> = flow {
        emit(Result.Loading)
        emit(bookRemoteDataSource.changeAutoBookSwitch(sutdentId))
    }.flowOn(Dispatchers.IO)

    /**
     * There is no Loading step here, so collectors receive exactly one value.
     */
    override suspend fun getClassHour(): Flow<Result<ClassInfoResp>> = flow{
        VLog.d(TAG,"getClassHour thread: ${Thread.currentThread().name}")
        emit(bookRemoteDataSource.getClassHour())
    }.flowOn(Dispatchers.IO)
}
