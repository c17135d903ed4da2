package app.ui.kit

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import theme.AppTheme

/** The UI kit's namespaces the feed's cards read: its colours and its buttons. */
object Kit {
    object Colors

    object Buttons
}

@Composable
fun Kit.Colors.cardBackground(): Color = AppTheme.Colors.surface

@Composable
fun Kit.Colors.accentBackground(): Color = AppTheme.Colors.accent.copy(alpha = 0.08f)

@Composable
fun Kit.Colors.warningBackground(): Color = Color(0xFFFFF1E6)

@Composable
fun Kit.Colors.infoBackground(): Color = Color(0xFFEAF3FD)

@Composable
fun Kit.Colors.promoBackground(): Color = Color(0xFFF3ECFD)

/** The loading shims' grey and their sweep's highlight. */
@Composable
fun Kit.Colors.shimBackground(): Color = AppTheme.Colors.placeholder

@Composable
fun Kit.Colors.shimHighlight(): Color = AppTheme.Colors.surface
