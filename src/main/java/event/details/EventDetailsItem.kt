/*
 * Combines a BasePresenter over EventDetailsView with EventListener and EventDetailsActions in one
 * class.
 */
package event.details

import mvi.BasePresenter
import eventcontract.EventDetailsActions
import eventcontract.EventDetailsView

class EventDetailsItem : BasePresenter<EventDetailsView>(), EventListener, EventDetailsActions
