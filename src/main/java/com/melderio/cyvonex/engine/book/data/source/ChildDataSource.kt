package com.melderio.cyvonex.engine.book.data.source

import com.melderio.cyvonex.engine.book.data.Result
import com.melderio.cyvonex.engine.book.data.bean.ChildListBean

/**
 * Where the book page gets the parent's children from; like BookDataSource, a failure comes back
 * as Result.Error rather than a thrown exception.
 */
interface ChildDataSource {
    /**
     * Suspends, so callers need a coroutine; it never signals failure by throwing.
     */
    suspend fun getChildList(): Result<ChildListBean>
}
