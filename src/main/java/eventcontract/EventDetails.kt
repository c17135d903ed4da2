package eventcontract

/** What the event details' screen sends its presenter (`EventDetailsItem` keeps the last one). */
interface EventDetailsView

/** The event details presenter's actions, as its screen sees them. */
interface EventDetailsActions
