package stories

/**
 * A story of the start screen: its preview image and text, whether the patient has not seen it
 * yet, whether it opens by itself, and whether it is put away once watched.
 */
data class StoryModel(
    val storyId: Long,
    val imageUrl: String = "",
    val text: String? = null,
    val isNew: Boolean = true,
    val isAutoStartEnabled: Boolean = false,
    val isAutoArchiveEnabled: Boolean = false,
)
