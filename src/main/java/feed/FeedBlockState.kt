package feed

import feedmodel.FeedItem

/** The feed block of the health screen: the feed's cards in the server's order. */
data class FeedBlockState(val data: List<FeedItem>)
