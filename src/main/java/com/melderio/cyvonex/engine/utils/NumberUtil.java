package com.melderio.cyvonex.engine.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number rounding.
 */
public class NumberUtil {

    /**
     * Rounds half up to two decimals, e.g. 5.506 to 5.51.
     */
    public static float getTwoDecimal(float value) {
        // NaN and infinity have no BigDecimal form, so they are returned unchanged.
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        // Float.toString gives the shortest decimal text, so 5.505f rounds to 5.51 instead of
        // being rounded from its binary value.
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP).floatValue();
    }
}
