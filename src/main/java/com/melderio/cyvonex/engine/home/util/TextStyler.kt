/*
 * Builds SpannableStrings that enlarge and bold part of a string: either every digit and colon, or
 * the last five characters. fontSize is a multiplier of the view's text size, not an absolute
 * size.
 */
package com.melderio.cyvonex.engine.home.util

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan

object TextStyler {

    fun generateStyledText(context: Context, text: String, fontSize: Float): SpannableString {
        val spans = SpannableString(text)
        // Each match is one character, so "12:30" gets five separate pairs of spans.
        val matches = Regex("[\\d:]").findAll(text)

        for (match in matches) {
            val start = match.range.first
            val end = match.range.last + 1

            // 数字加大字体
            spans.setSpan(
                RelativeSizeSpan(fontSize),
                start, end,
                0
            )

            // 数字加粗
            spans.setSpan(
                StyleSpan(Typeface.BOLD),
                start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spans
    }

    /**
     * Styles the last five characters, e.g. "Start 08:30" highlights "08:30". Text shorter than
     * five characters gives a negative start, and setSpan throws.
     */
    fun generateStyledTimeText(context: Context, text: String, fontSize: Float): SpannableString {
        val spans = SpannableString(text)

        // 数字加大字体
        spans.setSpan(
            RelativeSizeSpan(fontSize),
            text.length - 5, text.length,
            0
        )

        // 数字加粗
        spans.setSpan(
            StyleSpan(Typeface.BOLD),
            text.length - 5, text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spans
    }
}
