/*
 * Exposes the same kind of match list as DestinationMatchProvider, under another type.
 */
package app.navigation.compose

interface DestinationMatchSource<Destination : DestinationBase> {
    val matches: List<ComposeDestinationMatch<out Destination>>
}
