package style

/** The colours of a tinted element: its background, text, icon and stroke. */
class TintedStyle private constructor(
    val backgroundColor: Int,
    val textColor: Int,
    val iconColor: Int,
    val strokeColor: Int,
) {

    /** Colours not set stay 0 (transparent). */
    class Builder {
        private var backgroundColor = 0
        private var textColor = 0
        private var iconColor = 0
        private var strokeColor = 0

        fun backgroundColor(color: Int) = apply { backgroundColor = color }

        fun textColor(color: Int) = apply { textColor = color }

        fun iconColor(color: Int) = apply { iconColor = color }

        fun strokeColor(color: Int) = apply { strokeColor = color }

        fun build() = TintedStyle(backgroundColor, textColor, iconColor, strokeColor)
    }
}
