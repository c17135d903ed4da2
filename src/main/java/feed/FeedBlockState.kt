package feed

import family.models.FeedItem

/** The feed block of the health screen: the feed's entries in the server's order. */
data class FeedBlockState(val data: List<FeedItem>)
