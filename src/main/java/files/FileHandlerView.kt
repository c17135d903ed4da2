package files

/** A screen whose attached files open in the picture viewer ([FileHandlerDelegate]). */
interface FileHandlerView
