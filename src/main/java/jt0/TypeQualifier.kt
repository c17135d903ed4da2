/*
 * Qualifies by class: value is the class's full name, and equality, hashing and toString all use
 * that name.
 */
package jt0

import kotlin.reflect.KClass
import org.koin.ext.getFullName

class TypeQualifier(val type: KClass<*>) : ParametersHolder {

    override val value: String = type.getFullName()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact javaClass match means only another TypeQualifier can be equal, even if a
        // StringQualifier holds the same text.
        if (other == null || javaClass != other.javaClass) return false

        return value == (other as TypeQualifier).value
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = value
}
