/*
 * Builds a ScreenQualifier from the receiver's runtime class, so subclasses keep their own.
 */
package app.navigation.compose

fun <T : DestinationBase> T.screenQualifier(): ScreenQualifier<T> {
    return ScreenQualifier(this::class)
}
