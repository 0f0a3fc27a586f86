package com.melderio.cyvonex.engine.business.children

import android.content.Context
import com.melderio.cyvonex.engine.utils.SharePreUtil

/**
 * How many children a parent may add. The site's value comes from the business basic config and
 * is kept in preferences; until it is known the app's default count applies.
 */
object ChildrenCapacityConfig {
    private const val KEY_MAX_CHILDREN_COUNT = "max_children_count"

    /**
     * Read on every get, so a new default still applies while no site value is stored.
     */
    private var maxChildrenDefaultCount = 1

    fun setMaxChildrenDefaultCount(count: Int) {
        maxChildrenDefaultCount = count
    }

    /**
     * Stores the site's limit; a value below 1 is ignored so a bad answer cannot block adding a
     * child.
     */
    fun setMaxChildrenCount(context: Context, count: Int) {
        if (count < 1) {
            return
        }
        SharePreUtil.saveIntData(context, KEY_MAX_CHILDREN_COUNT, count)
    }

    fun getMaxChildrenCount(context: Context): Int {
        // The stored site value wins; the default is used only while nothing has been saved.
        return SharePreUtil.getIntData(context, KEY_MAX_CHILDREN_COUNT, maxChildrenDefaultCount)
    }
}
