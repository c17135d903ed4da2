/*
 * Layout variant of the stylus handwriting node. It lets the child extend past its reported
 * footprint by a padding on each side, so the child spills beyond every edge.
 */
package ui.text.handwriting

import androidx.compose.foundation.text.handwriting.a_2
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.offset
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutModifierNode

internal class StylusHandwritingLayoutNode(
    onHandwritingSlopExceeded: () -> Boolean,
) : StylusHandwritingNode(onHandwritingSlopExceeded), LayoutModifierNode {

    override val shouldAutoInvalidate: Boolean get() = true

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        val verticalPadding = a_2.b().roundToPx()
        val horizontalPadding = a_2.a().roundToPx()
        // The constraints grow by twice each padding, and the reported size shrinks back by the
        // same amount. For example, with paddings 4 and 8, a child measuring 308x72 reports 300x56
        // and is placed at (-4, -8).
        val placeable = measurable.measure(constraints.offset(horizontal = horizontalPadding * 2, vertical = verticalPadding * 2))
        return layout(width = placeable.width - horizontalPadding * 2, height = placeable.height - verticalPadding * 2) {
            placeable.place(x = -horizontalPadding, y = -verticalPadding)
        }
    }
}
