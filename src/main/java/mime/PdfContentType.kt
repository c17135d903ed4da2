package mime

/** The MIME type of PDF files. */
fun pdfContentType(): String = "application/pdf"
