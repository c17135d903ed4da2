/*
 * Keeps a card-number field as digits in groups of four separated by spaces. After each edit,
 * afterTextChanged checks the text against that layout. If it does not match, the watcher pulls
 * out up to 19 digits, regroups them and replaces the whole text. The check counts the divider as
 * the fifth character of each group, so it gets 5 while formatting gets 4.
 */
package ui.cardinput

import android.text.Editable

import textwatcher.SimpleTextWatcher

class CardNumberTextWatcher : SimpleTextWatcher() {
    fun formatDigits(digits: CharArray, dividerPosition: Int, divider: Char): String =
        buildString {
            for ((index, symbol) in digits.withIndex()) {
                if (symbol == '\u0000') continue

                append(symbol)
                val currentPos = index + 1
                // Empty slots from extractDigits hold the zero char and are skipped. A divider
                // follows every fourth digit but never the last slot, so 8 digits give "1234 5678
                // " with a trailing space, and 19 digits give 23 characters.
                if (index > 0 && index < digits.size - 1 && currentPos % dividerPosition == 0) append(divider)
            }
        }

    fun extractDigits(editable: Editable, size: Int): CharArray {
        val digits = CharArray(size)
        var digitsFilled = 0
        var position = 0
        while (position < editable.length && digitsFilled < size) {
            val symbol = editable[position]
            if (Character.isDigit(symbol)) {
                digits[digitsFilled] = symbol
                digitsFilled++
            }
            position++
        }

        return digits
    }

    fun isFormatted(
        editable: Editable,
        size: Int,
        dividerPosition: Int,
        divider: Char
    ): Boolean {
        var isFormatted = editable.length <= size
        for (i in editable.length - 1 downTo 0) {
            val currentPos = i + 1
            // With step 5, positions 5, 10, 15 and 20 must hold the divider and every other
            // character must be a digit; empty text counts as formatted.
            isFormatted = if (i > 0 && currentPos % dividerPosition == 0) {
                isFormatted and (divider == editable[i])
            } else {
                isFormatted and Character.isDigit(editable[i])
            }
        }

        return isFormatted
    }

    override fun afterTextChanged(s: Editable) {
        // Up to 19 digits in groups of four, i.e. at most 23 characters with dividers
        if (!isFormatted(s, 23, 5, ' ')) {
            val digits = extractDigits(s, 19)
            val formatted = formatDigits(digits, 4, ' ')
            // Example: "12345" fails at position 5 and becomes "1234 5". The replace fires this
            // watcher again, and the new text passes the check, so it stops.
            s.replace(0, s.length, formatted)
        }
    }
}
