package design

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import theme.AppTheme

/** The colour roles of the event cards' kit: text, buttons and grey. */
object EventColors {
    object TextColor
    object ButtonColor
    object Gray
    object Palette

    /** The kit's text styles (uikit.body, label, subtitle). */
    object Typography

    /** The kit's fields (fields.TimeField). */
    object Field
}

/** A card's title. */
fun EventColors.TextColor.s1(): TextStyle =
    TextStyle(fontSize = 15.sp, lineHeight = 19.sp, fontWeight = FontWeight.SemiBold, color = AppTheme.Colors.textPrimary)

/** A card's second line, in [color]. */
fun EventColors.TextColor.s2(color: Color): TextStyle = TextStyle(fontSize = 13.sp, lineHeight = 16.sp, color = color)

/** A card's small label. */
fun EventColors.TextColor.l(): TextStyle = TextStyle(fontSize = 13.sp, lineHeight = 19.sp, color = AppTheme.Colors.textPrimary)

fun EventColors.Gray.color(): Color = AppTheme.Colors.textSecondary
