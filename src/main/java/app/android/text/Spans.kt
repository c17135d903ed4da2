package app.android.text

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan

/** Marks the characters from [start] to [end] bold (a name before the rest of a line). */
fun SpannableStringBuilder.spanRange(start: Int = 0, end: Int) {
    setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/** Marks the characters from [start] to the end italic. */
fun SpannableStringBuilder.spanFrom(start: Int) {
    setSpan(StyleSpan(Typeface.ITALIC), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}
