package app.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ctabutton.CtaButtonState

/** The screen's main action ([wt.CtaButton]) placed by [modifier]. */
@Composable
fun CtaButton(text: String, state: CtaButtonState, onClick: () -> Unit, modifier: Modifier = Modifier) =
    Box(modifier) { wt.CtaButton(text, PaddingValues(16.dp), state, onClick) }
