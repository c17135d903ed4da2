package components

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import theme.AppTheme

/** A list's hairline between its rows. */
@Composable
fun Divider() = HorizontalDivider(color = AppTheme.Colors.border)
