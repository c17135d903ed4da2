/*
 * Starting toolbar content with the edit, add and apply buttons hidden. Search and the bottom
 * toolbar are invisible, and both toolbar blocks are DEFAULT.
 */
package app.toolbar

val defaultState: ToolbarHolder.Content = ToolbarHolder.Content(
	toolbarState = ToolbarState(
		isEditButtonShown = false,
		isAddButtonShown = false,
		isApplyButtonShown = false
	),
	isSearchVisible = false,
	isBottomToolbarVisible = false,
	toolbarBlocks = listOf(ToolbarBlocks.Block.DEFAULT, ToolbarBlocks.Block.DEFAULT)
)
