/*
 * Exposes a list of destination-to-composable matches for destinations of a type.
 */
package app.navigation.compose

interface DestinationMatchProvider<Destination : DestinationBase> {
    val matches: List<ComposeDestinationMatch<out Destination>>
}
