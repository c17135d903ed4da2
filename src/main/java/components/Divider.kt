package components

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable

/** A thin line between list cells. */
@Composable
fun Divider() = HorizontalDivider()
