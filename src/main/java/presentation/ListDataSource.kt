package presentation

/** The list loader, imported here without its item and view types. */
typealias ListDataSource = mvp.ListDataSource<Any?, Any?>
