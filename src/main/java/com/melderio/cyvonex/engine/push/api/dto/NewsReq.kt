package com.melderio.cyvonex.engine.push.api.dto

import androidx.annotation.Keep

/**
 * Body of the read-status update: the ids of the entries to mark read.
 */
@Keep
data class NewsReq(val newsIds: List<Long>)
