package files

/** Taps on an attachment list: the add tile, a file, a file's delete. */
interface FileListListener<T> {
    fun onAddFileClicked()

    fun onFileClicked(model: T)

    fun onFileDeleteClicked(model: T)
}
