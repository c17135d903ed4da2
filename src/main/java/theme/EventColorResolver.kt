package theme

import androidx.compose.ui.graphics.Color

/** A colour role's colour, as the referral editor's sheet names it. */
object EventColorResolver {
    fun toColor(colors: EventColors): Color = resolveEventColor(colors)
}
