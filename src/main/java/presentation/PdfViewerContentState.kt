package presentation

import java.io.File

/** What the document viewer shows. */
sealed interface PdfViewerContentState {
    /** Loading stopped with an error; the viewer offers a retry. */
    data object Loading : PdfViewerContentState

    /** Nothing is on the device yet: the file is being fetched. */
    data object Empty : PdfViewerContentState

    /** The file is on the device; [image] is true for a picture, false for a PDF. */
    data class Ready(private val file: File, private val image: Boolean) : PdfViewerContentState {
        fun file(): File = file
        fun image(): Boolean = image
    }
}
