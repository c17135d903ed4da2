package amountinput

import androidx.compose.ui.text.input.TextFieldValue

/**
 * Where the caret goes in [formatted], the reformatted text of [value]: after as many digits as
 * stood before the caret in [value]; null when [formatted] has fewer digits than that.
 */
fun cursorPosition(value: TextFieldValue, formatted: String): Int? {
    val digitsBefore = value.text.take(value.selection.start).count { it.isDigit() }
    if (digitsBefore == 0) return 0
    var seen = 0
    formatted.forEachIndexed { index, char ->
        if (char.isDigit() && ++seen == digitsBefore) return index + 1
    }
    return null
}
