/*
 * Build flavours with their string form. fromValue throws NoSuchElementException for an unknown
 * string.
 */
package buildconfig

enum class BuildVariant(val value: String) {
    Debug("debug"),
    Staging("staging"),
    Release("release");

    companion object {
        fun fromValue(value: String): BuildVariant = entries.first { it.value == value }
    }
}
