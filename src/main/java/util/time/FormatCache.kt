package util.time

import java.text.DecimalFormat

/**
 * Thread-local cache for [DecimalFormat] instances, four slots in total.
 */
@JvmField
internal val formatters: Array<ThreadLocal<DecimalFormat>> = Array(4) { ThreadLocal<DecimalFormat>() }

/**
 * Debug-build flag, always `false`.
 */
internal val debugEnabled: Boolean = false
