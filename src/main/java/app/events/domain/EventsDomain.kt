package app.events.domain

/** The change source the event screens share, under the events module's name. */
typealias EventsSource = eventsource.EventSource

/** The events module's readers of the events endpoints; nothing reads through them yet. */
interface EventsReader

interface EventsCache
