/*
 * Enumerates the supported overseas sites, each identified by a short code that toString returns
 * lowercased.
 */
package com.melderio.cyvonex.engine.base.site

/**
 * @Description: 项目支持海外站点枚举
 */
enum class BusinessSiteEnum(val code: String) {
    GLOBAL("hk"),
    KOREA("k2"),
    JAPAN("jp"),
    TAIWAN("tw"),
    UAE("ae"),
    TIGER_SCHOOL("ts");

    override fun toString(): String {
        return code.lowercase()
    }
}
