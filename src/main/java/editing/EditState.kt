package editing

/** What the editor's confirmation sheet asks: its [messageRes]. */
data class EditState(val messageRes: Int)
