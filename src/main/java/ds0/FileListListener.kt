package ds0

/** The attachment list's taps, by the attached file's id. */
typealias FileListListener = files.FileListListener<Long>
