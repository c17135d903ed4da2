package app.health.vm

/** The stories that have opened by themselves once; they don't open by themselves again while the app runs. */
class AutoStartedStoriesStore {
    fun isAutoStarted(storyId: Long): Boolean = storyId in started

    fun markAutoStarted(storyId: Long) {
        started += storyId
    }

    private companion object {
        val started = java.util.Collections.synchronizedSet(mutableSetOf<Long>())
    }
}

/** The screen's address settings: the server's [baseUrl]. */
data class ScreenConfig(val baseUrl: String)
