package listui

/** The list divider with a start inset, imported here under this name. */
typealias InsetDividerDecoration = recycler.DividerItemDecoration
