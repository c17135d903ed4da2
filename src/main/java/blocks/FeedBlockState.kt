/*
 * Exposes feed.FeedBlockState to the blocks package under the same name.
 */
package blocks

typealias FeedBlockState = feed.FeedBlockState
