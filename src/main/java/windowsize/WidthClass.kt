package windowsize

/**
 * The window's width class, by Material's breakpoints: Compact under 600dp, Medium under 840dp,
 * Expanded from 840dp.
 */
sealed interface WidthClass {

    sealed interface Narrow : WidthClass {
        data object Compact : Narrow
        data object Medium : Narrow
    }

    data object Expanded : WidthClass

    companion object {
        fun of(widthDp: Int): WidthClass = when {
            widthDp < 600 -> Narrow.Compact
            widthDp < 840 -> Narrow.Medium
            else -> Expanded
        }
    }
}
