package com.melderio.cyvonex.engine.home.model

import androidx.annotation.Keep

/**
 * One entry of the home "diamond" shortcut row (/api/intern/app/home/diamondPosition): its label,
 * icon, the link it opens (web page or app route) and whether it needs a signed-in user.
 */
@Keep
data class DiamondBean(
    val id: Long = 0,
    val btnText: String? = null,
    val iconLink: String? = null,
    val link: String? = null,
    val needLogin: Boolean = false,
)
