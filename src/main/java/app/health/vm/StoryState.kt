/*
 * Immutable display values for one story item, compared by value.
 */
package app.health.vm

data class StoryState(
    val storyId: Long,
    val imageUrl: String,
    val isIndicatedAsNew: Boolean,
    val text: String?,
    val isPreviewTextVisible: Boolean,
    val isAutoStartEnabled: Boolean
)
