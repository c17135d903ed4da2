package health.widgets.lane

import androidx.compose.ui.unit.Dp

/**
 * How the cells of a widget lane are sized: placed cells are 129dp tall, fixed at [Fixed.cellSize]
 * or flexible (230dp) wide; FullWidth cells are 104dp squares.
 */
sealed class CellPlacement {
    sealed class Placement : CellPlacement() {
        data class Fixed(val cellSize: Dp) : Placement()

        data object Flexible : Placement()
    }

    data object FullWidth : CellPlacement()
}
