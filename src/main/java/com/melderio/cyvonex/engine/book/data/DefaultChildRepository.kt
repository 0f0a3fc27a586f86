/*
 * Supplies the child list as a cold flow: each collection calls the data source once, emits its
 * Result unchanged and completes, with the call moved onto the IO dispatcher. Any exception thrown
 * by the data source is not caught here and reaches the collector.
 */
package com.melderio.cyvonex.engine.book.data

import com.melderio.cyvonex.engine.book.data.bean.ChildListBean
import com.melderio.cyvonex.engine.book.data.source.ChildDataSource
import com.melderio.cyvonex.engine.utils.VLog
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class DefaultChildRepository @Inject constructor(
    private val childDataSource: ChildDataSource,
) : ChildRepository {

    companion object {
        const val TAG: String = "DefaultChildRepository"
    }

    override suspend fun getChildList(): Flow<Result<ChildListBean>> {
        return flow<Result<ChildListBean>> {
            VLog.d(TAG, "getChildList with thread: ${Thread.currentThread().name}")

            emit(childDataSource.getChildList())
        }.flowOn(Dispatchers.IO)
    }


}
