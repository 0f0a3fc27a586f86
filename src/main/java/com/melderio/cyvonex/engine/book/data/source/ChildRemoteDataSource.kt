/*
 * Fetches the child list from ChildService, sending the current time and a signature computed over
 * that time, then turns the raw response into a Result. It implements ChildDataSource, and
 * BookModule binds it as a singleton.
 */
package com.melderio.cyvonex.engine.book.data.source

import com.melderio.cyvonex.engine.book.data.Result
import com.melderio.cyvonex.engine.book.data.bean.ChildListBean
import com.melderio.cyvonex.engine.book.services.ChildService
import com.melderio.cyvonex.engine.book.utils.processCall
import com.melderio.cyvonex.engine.network.utils.SignUtil
import java.util.TreeMap
import javax.inject.Inject

class ChildRemoteDataSource @Inject constructor(private val childService: ChildService) : ChildDataSource {

    override suspend fun getChildList(): Result<ChildListBean> {
        // One timestamp string goes both to the service and into the signed map, so the two always
        // match.
        val time = System.currentTimeMillis().toString()
        // TreeMap keeps its keys in sorted order.
        val map = TreeMap<String, String>()
        map["timestamp"] = time
        // The request is signed over the sorted parameter map
        val resp = processCall {
            childService.getChildList(
                time,
                SignUtil.makeSign(map, true))
        }
        // The response's runtime type picks the branch: a ChildListBean becomes Success, and
        // anything else is cast to Exception and wrapped in Error.
        return if (resp is ChildListBean) {
            Result.Success(resp)
        } else {
            Result.Error(resp as Exception)
        }
    }
}
