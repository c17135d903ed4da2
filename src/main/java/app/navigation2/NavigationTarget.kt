/*
 * Names two navigation targets, inner and outer, as singleton objects.
 */
package app.navigation2

sealed interface NavigationTarget {
    data object Inner : NavigationTarget
    data object Outer : NavigationTarget
}
