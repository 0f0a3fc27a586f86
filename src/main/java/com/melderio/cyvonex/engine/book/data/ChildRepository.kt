/*
 * Declares one suspend call that returns a Flow of Result carrying the child list or its failure.
 */
package com.melderio.cyvonex.engine.book.data

import com.melderio.cyvonex.engine.book.data.bean.ChildListBean
import kotlinx.coroutines.flow.Flow

interface ChildRepository {
    /**
     * child列表
     */
    suspend fun getChildList(): Flow<Result<ChildListBean>>
}
