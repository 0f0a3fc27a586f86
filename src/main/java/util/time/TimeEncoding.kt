package util.time

/**
 * Encodes [normalValue] together with [unitDiscriminator] into a single Long:
 * the value is shifted left by one bit and the discriminator is added.
 */
internal fun encodeWithUnit(normalValue: Long, unitDiscriminator: Int): Long =
    DurationValue.fromRawValue((normalValue shl 1) + unitDiscriminator)

/** Encodes a pure milliseconds value (odd = milliseconds). */
internal fun encodeMillis(normalMillis: Long): Long =
    DurationValue.fromRawValue((normalMillis shl 1) + 1L)

/** Converts milliseconds to nanoseconds. */
internal fun Long.toNanoseconds(): Long = this * 1_000_000L
