package palette

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import theme.AppTheme

/** The palette's colour roles by surface. */
object Palette {
    enum class Surface(val color: Color) {
        /** The surface sheets and cards are drawn on. */
        Base(AppTheme.Colors.surface),
    }
}

/** The colour of [surface], at [alpha] (its own, when not given). */
@Composable
fun resolveColor(surface: Palette.Surface, alpha: Float = surface.color.alpha): Color = surface.color.copy(alpha = alpha)
