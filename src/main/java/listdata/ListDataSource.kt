package listdata

import recycler.TypedItem

/** A list's data source of search rows, imported here under this name. */
typealias ListDataSource = mvp.ListDataSource<TypedItem, *>
