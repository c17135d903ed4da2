/*
 * Event data carrying a watched story's id and its auto-archive flag.
 */
package pelvebex

data class OnStoryWatched(val storyId: Long, val isAutoArchiveEnabled: Boolean)
