package recycler

/** The list divider, imported here under this name. */
typealias ListDividerDecoration = DividerItemDecoration
