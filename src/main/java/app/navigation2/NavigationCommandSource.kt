/*
 * Exposes navigation commands as a flow for one consumer to collect.
 */
package app.navigation2

import kotlinx.coroutines.flow.Flow

interface NavigationCommandSource {
    val source: Flow<NavigationCommand>
}
