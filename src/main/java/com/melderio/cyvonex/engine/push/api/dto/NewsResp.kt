/*
 * Reply data of the news request; the entry list may be null.
 */
package com.melderio.cyvonex.engine.push.api.dto

import androidx.annotation.Keep

@Keep
data class NewsResp(val data: List<NewsEntry>?)
