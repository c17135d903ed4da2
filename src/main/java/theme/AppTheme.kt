package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The app's Compose theme: one light palette and the text styles built on it. Every colour role
 * the screens read (EventColors, AppColors, ThemeColors) takes its colour from here.
 */
object AppTheme {

    /** The palette. */
    object Colors {
        val accent = Color(0xFF1E88E5)
        val background = Color(0xFFF5F6F8)
        val surface = Color(0xFFFFFFFF)
        val textPrimary = Color(0xFF1B1D21)
        val textSecondary = Color(0xFF6E7480)

        /** Outlines and dividers. */
        val border = Color(0xFFE1E4E8)

        /** Loading placeholders. */
        val placeholder = Color(0xFFE6E8EB)
    }

    /** Text styles; the colour is given by the role that uses them. */
    object Typography {
        val title = TextStyle(fontSize = 17.sp, lineHeight = 22.sp, fontWeight = FontWeight.SemiBold)
        val body = TextStyle(fontSize = 15.sp, lineHeight = 20.sp)
        val caption = TextStyle(fontSize = 13.sp, lineHeight = 16.sp)
    }

    /** The top bars (topbar.TitleBackBar). */
    object TopBar

    /** The buttons (button.AppButton). */
    object Button
}
