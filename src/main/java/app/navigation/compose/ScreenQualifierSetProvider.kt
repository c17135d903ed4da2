/*
 * Supplies two sets of qualifiers: one of screens and one of excluded screens.
 */
package app.navigation.compose

interface ScreenQualifierSetProvider {

    val screenQualifiers: Set<ScreenQualifier<*>>
    val excludedQualifiers: Set<ScreenQualifier<*>>
}
