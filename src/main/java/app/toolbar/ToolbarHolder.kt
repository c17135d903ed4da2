package app.toolbar

/** What a screen's toolbar shows. */
object ToolbarHolder {
    data class Content(
        val toolbarState: ToolbarState,
        val isSearchVisible: Boolean,
        val isBottomToolbarVisible: Boolean,
        val toolbarBlocks: List<ToolbarBlocks.Block>,
    )
}

/** The blocks a toolbar is made of. */
object ToolbarBlocks {
    enum class Block { DEFAULT }
}
