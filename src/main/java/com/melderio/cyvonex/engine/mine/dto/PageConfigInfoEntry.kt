package com.melderio.cyvonex.engine.mine.dto

import androidx.annotation.Keep

/**
 * 每个子页面的入口信息
 */
@Keep
data class PageConfigInfoEntry(
    val jumpUrl: String?,
    val key: String,
    val sequence: Int = 0,
    val needLogin: Boolean = false,
    val title: String?,
    val image: String?,
    val extension: Any?
)
