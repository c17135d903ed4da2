package emc

/** The health screen's feed rows under the names its UI event reducer gives them (the one feed model, feedmodel.FeedItem). */
object FeedItem {
    /** The next page is loading. */
    typealias FeedLoading = feedmodel.FeedItem.Shim

    /** The next page failed to load. */
    typealias ClinicsLoadingError = feedmodel.FeedItem.PaginationError

    /** A card of one server entry. */
    typealias ClinicFeedItem = feedmodel.FeedItem.Card
}
