/*
 * Makes styling's two text-style extensions callable from this package without importing styling's
 * aliases.
 */
package extensions

import android.widget.TextView
import styling.applyTextStyle as stylingApplyTextStyle
import styling.applyAlternateTextStyle as stylingApplyAlternateTextStyle

// styling's text styles under this package.

fun TextView.applyTextStyle() = stylingApplyTextStyle()

fun TextView.applyAlternateTextStyle() = stylingApplyAlternateTextStyle()
