package app.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Which corner of a cell a badge sits in. */
enum class CellAlignment { Start }

/** The dot that marks a widget as new, [size] across, in the cell's top corner. */
@Composable
fun WidgetBadge(size: Dp, alignment: CellAlignment) {
    when (alignment) {
        CellAlignment.Start -> Box(
            Modifier.padding(8.dp).size(size).background(Color(0xFFE53935), CircleShape)
        )
    }
}
