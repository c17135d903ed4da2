/*
 * Defines the indicator list presenter as a delegate typed to its list view.
 */
package app.monitoring

import presentation.Delegate

interface VeltaRoListPresenter<View : VeltaRoListView> : Delegate<View>
