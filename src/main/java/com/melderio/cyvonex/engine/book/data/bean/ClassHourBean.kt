package com.melderio.cyvonex.engine.book.data.bean

import androidx.annotation.Keep

/**
 * Answer of the session-inventory call (BookService.getBookClassInfo). No screen reads its
 * payload, so it is kept as the parsed JSON value.
 */
@Keep
data class ClassHourBean(
    val data: Any? = null
) : BaseBeanKt()
