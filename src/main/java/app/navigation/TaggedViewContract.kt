/*
 * Delegate contract for any view type, without a bound.
 */
package app.navigation

import presentation.Delegate

interface TaggedViewContract<View> : Delegate<View>
