/*
 * Response whose only payload is a single non-null Boolean.
 */
package com.melderio.cyvonex.engine.book.data.bean

data class ScheduleClassBean(
    var data: Boolean
) : BaseBeanKt()
