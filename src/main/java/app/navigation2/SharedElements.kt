/*
 * Creates holders and sets a shared element on one, returning that same holder for chaining.
 */
package app.navigation2

fun createSharedElementHolder(): SharedElementHolder {
    return SharedElementHolderImpl()
}

fun <T : SharedElementHolder> T.withSharedElement(sharedElement: SharedElement?): T {
    setSharedElement(sharedElement)
    return this
}
