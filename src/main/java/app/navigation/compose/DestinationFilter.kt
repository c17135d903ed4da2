/*
 * Contract for deciding whether a destination is accepted; implementations supply the rule.
 */
package app.navigation.compose

interface DestinationFilter {
    fun accepts(destination: DestinationBase): Boolean
}
