package app.health.vm

/** The stories block of the health screen: the story it shows. */
data class ApplyClicked(val story: StoryState)
