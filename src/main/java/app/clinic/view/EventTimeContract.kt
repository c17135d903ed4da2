/*
 * Marker delegate contract binding an event-time presenter to an EventTimeView.
 */
package app.clinic.view

import mvp.Delegate

interface EventTimeContract<View : EventTimeView> : Delegate<View>
