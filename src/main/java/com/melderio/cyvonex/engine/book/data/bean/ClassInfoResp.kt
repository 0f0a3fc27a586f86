package com.melderio.cyvonex.engine.book.data.bean

import androidx.annotation.Keep

/**
 * Answer of getInventoryByInventoryType: the user's class-hour balances, one per inventory type.
 */
@Keep
data class ClassInfoResp(
    val data: Data? = null
) : BaseBeanKt() {

    @Keep
    class Data {
        /**
         * Null when the answer has no inventory list; check before use.
         */
        val inventory: List<Inventory>? = null
    }
}
