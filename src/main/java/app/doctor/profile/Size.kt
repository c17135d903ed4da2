/*
 * Sealed two-case size choice, Small or Big.
 */
package app.doctor.profile

sealed class Size {
    data object Small : Size()

    data object Big : Size()
}
