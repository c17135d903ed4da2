package core.color

import androidx.annotation.ColorRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource

/** The colour written in [text] (such as "#b9b5b0"), or the resource [color] when it is no colour. */
@Composable
fun Color.Companion.uiColor(text: String, @ColorRes color: Int): Color =
    runCatching { Color(android.graphics.Color.parseColor(text)) }.getOrNull() ?: colorResource(color)
