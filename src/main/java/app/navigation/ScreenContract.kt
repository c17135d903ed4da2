/*
 * Delegate contract bound to a view implementing ScreenView.
 */
package app.navigation

import presentation.Delegate

interface ScreenContract<View : ScreenView> : Delegate<View>
