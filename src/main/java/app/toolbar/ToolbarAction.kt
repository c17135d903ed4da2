package app.toolbar

/** What a screen's toolbar asks the screen to do. */
interface ToolbarAction
