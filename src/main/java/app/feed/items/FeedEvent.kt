package app.feed.items

/** A card of the health screen's feed (what is not a placeholder or a page's shimmer). */
typealias FeedEvent = feedmodel.FeedItem.Card
