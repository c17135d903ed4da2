package events

/** The clinic reviews' event source, under the name the review sending uses. */
typealias ClinicReviewedEventsDispatcher = app.synetec.ClinicReviewedEventsSource
