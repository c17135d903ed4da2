package app.voice

/**
 * Event parameter values are limited to string, number or boolean.
 */
sealed interface ParamValue {
    data class TypeString(val data: String) : ParamValue

    /** The name some callers use for [TypeString]. */
    typealias StringValue = TypeString

    data class TypeNumber(val data: Number) : ParamValue

    data class TypeBool(val data: Boolean) : ParamValue
}
