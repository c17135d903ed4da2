package app.ui.payment

import androidx.compose.ui.text.input.TextFieldValue
import java.io.IOException

// Finds the position in the formatted input that follows as many digits as the raw input has before its cursor.
@Throws(IOException::class)
fun mapPhoneCursor(textFieldValue: TextFieldValue, formattedInput: String): Int? =
    textFieldValue.text.take(textFieldValue.selection.end)
        .filter(Character::isDigit)
        .count()
        .let { digitAmount -> Pair<Int, Int?>(digitAmount, null) }
        .let { initial ->
            formattedInput.foldIndexed(initial) { i, (remainingAmount, cursorPosition), symbol ->
                if (cursorPosition == null && !symbol.isWhitespace() && Character.isDigit(symbol)) {
                    // Each digit uses up one from the count, and the position is fixed at the
                    // digit that brings it to zero. With no digits before the cursor, the count
                    // goes negative and the result stays null.
                    when (remainingAmount - 1) {
                        // Raw "123" with the cursor at 3, formatted as "(12) 3": the third digit
                        // is at index 5, so the result is 6.
                        0 -> 0 to i + 1
                        else -> remainingAmount - 1 to null
                    }
                } else remainingAmount to cursorPosition
            }.second
        }
