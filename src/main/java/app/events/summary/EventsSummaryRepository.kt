package app.events.summary

/** The events list's loader under the events module's name. */
typealias EventsSummaryRepository = events.FetchEvents
typealias EventsSummaryRepositoryImpl = events.FetchEvents
