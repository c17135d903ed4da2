/*
 * Maps an optional navigation source onto its analytics entry point, passing null through as null.
 */
package app.navigation2

import app.analytics.EntryPoint

fun NavigationSource?.asAnalyticModel(): EntryPoint? {
    return when (this) {
        null -> null
        NavigationSource.MENU -> EntryPoint.MENU
        NavigationSource.WIDGET -> EntryPoint.WIDGET
        NavigationSource.PUSH -> EntryPoint.PUSH
    }
}
