/*
 * Pairs a Linearity value with a subpixel positioning flag to describe how text is laid out, with
 * Static and Animated as the two named presets.
 */
package paint

class TextMotion constructor(
    val linearity: Linearity,
    val subpixelTextPositioning: Boolean
) {
    companion object {
        val Static = TextMotion(Linearity.Fallback, false)
        val Animated = TextMotion(Linearity.Linear, true)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextMotion) return false
        if (linearity != other.linearity) return false
        return subpixelTextPositioning == other.subpixelTextPositioning
    }

    override fun hashCode(): Int {
        return linearity.hashCode() * 31 + subpixelTextPositioning.hashCode()
    }

    /**
     * Only the two presets get a name, and any other pairing, such as TextMotion(Linearity.None,
     * false), prints Invalid.
     */
    override fun toString(): String {
        return if (this == Static) {
            "TextMotion.Static"
        } else if (this == Animated) {
            "TextMotion.Animated"
        } else {
            "Invalid"
        }
    }

    @JvmInline
    value class Linearity(val value: Int) {

        companion object {
            val Linear = Linearity(1)
            val Fallback = Linearity(2)
            val None = Linearity(3)
        }
    }
}
