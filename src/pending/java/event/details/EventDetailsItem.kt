package event.details

import presentation.BasePresenter
import eventcontract.EventDetailsActions
import eventcontract.EventDetailsView

/**
 * Presenter for an EventDetailsView that also receives events through onEvent.
 */
class EventDetailsItem : BasePresenter<EventDetailsView>(), EventListener, EventDetailsActions
