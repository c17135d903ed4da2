package files

/** This package's attachment list and source sheet, under the names the analysis editor imports. */
typealias FilesAdapter = FileRecyclerAdapter

typealias FilesAdapterListener = FileListListener<Long>

typealias FileSourceDialogListener = FileSourceListener
