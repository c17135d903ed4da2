package app.stories

/** Where a story stands: BeforeActual ones are shown before the actual widgets, not among them. */
enum class StoryPlacement { BeforeActual, Actual }

/** A story's preview as the health screen's widgets read it. */
data class StoryDetails(
    val image: String?,
    val title: String?,
    val isPreviewTextVisible: Boolean,
    val isIndicatedAsNew: Boolean,
    val placement: StoryPlacement?,
) {
    /** The same placement under the name the widgets' refresh reads. */
    val phase: StoryPlacement? get() = placement
}
