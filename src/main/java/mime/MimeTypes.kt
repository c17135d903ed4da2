package mime

/** MIME types the app's pickers and choosers use. */
object MimeTypes {
    const val any = "*/*"

    /** What the document picker offers: PDFs, images and office documents. */
    fun documents(): Array<String> = arrayOf(
        "application/pdf",
        "image/*",
        "application/msword",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
    )
}
