package app.health.vm

/** The stories block of the health screen: the stories it shows, the first in front. */
data class ApplyClicked(val stories: List<StoryState>)
