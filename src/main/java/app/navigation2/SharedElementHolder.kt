/*
 * Lets a command store and read back an optional shared element.
 */
package app.navigation2

interface SharedElementHolder {
    fun setSharedElement(sharedElement: SharedElement?)
    fun getSharedElement(): SharedElement?
}
