package app.toolbar

/** The screen's action bar. */
typealias ToolbarController = androidx.appcompat.app.ActionBar
