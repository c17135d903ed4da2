/*
 * Wraps a string as a qualifier whose equality, hash code and text all come from that string
 * alone.
 */
package jt0

class StringQualifier(override val value: String) : ParametersHolder {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StringQualifier) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = value
}
