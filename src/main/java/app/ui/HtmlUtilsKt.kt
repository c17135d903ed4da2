package app.ui

import android.text.Html
import logging.Logger
import logging.error

/**
 * Strips HTML and converts the string to styled text.
 *
 * This function is useful to remove HTML tags and represent the text as styled text. If anything
 * goes wrong, then the original string is returned.
 *
 * If the result of this algorithm contains the same number of non-blank characters as the
 * original string, then it is assumed that the string held no HTML, and hence this returns the
 * input string unchanged.
 */
fun String.asHtmlStyled(): CharSequence {
  return try {
    val styledText = Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY).trim()
    val inputNonBlankCount = asSequence().count { !it.isWhitespace() }
    val resultNonBlankCount = styledText.count { !it.isWhitespace() }
    // Equal non-blank counts mean nothing was stripped, so the original string is kept untrimmed.
    // For example, "<b>hi</b>" has 9 non-blank characters and the styled result has 2, so the
    // styled text is returned.
    if (resultNonBlankCount != inputNonBlankCount) styledText else this
  } catch (throwable: Throwable) {
    // Any failure falls back to the raw input instead of propagating.
    Logger.error("asHtmlStyled", throwable, "Failed to interpret the string $this as HTML")
    this
  }
}

/** Strips HTML from the string. Please see [asHtmlStyled] for details. */
fun String.stripHtmlStyle(): String {
  return asHtmlStyled().toString()
}
