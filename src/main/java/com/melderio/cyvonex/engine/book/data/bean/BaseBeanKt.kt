package com.melderio.cyvonex.engine.book.data.bean

import androidx.annotation.Keep

/**
 * Common envelope of the book API answers: the status fields every response carries next to its
 * own `data`.
 */
@Keep
open class BaseBeanKt {
    var code: Int = 0
    var success: Boolean = false
    /**
     * Nullable: an answer may carry no message.
     */
    var message: String? = null
}
