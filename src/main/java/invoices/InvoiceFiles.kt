package invoices

typealias InvoiceFile = files.InvoiceFile

/** The file's name: the one the server gives, else its address's last part. */
val InvoiceFile.fileName: String?
    get() = name ?: url?.substringAfterLast('/')

/** The file's full address, [baseUrl] before a relative one. */
fun InvoiceFile.url(baseUrl: String): String = url.orEmpty().under(baseUrl)

/** The address of the file's small copy (the file's own where it has none). */
fun InvoiceFile.previewUrl(baseUrl: String): String = (thumbnailUrl ?: url).orEmpty().under(baseUrl)

private fun String.under(baseUrl: String): String =
    if (isEmpty() || contains("://")) this else baseUrl.trimEnd('/') + "/" + trimStart('/')
