package invoicefiles

import invoices.fileName
import invoices.previewUrl
import invoices.url

/** An uploaded file's answer, under the name `attachedfiles`' reducer gives it. */
typealias InvoiceFile = files.InvoiceFile

/** The text a file's row shows: its name. */
fun InvoiceFile.description(): String? = fileName

/** The file's full address, [baseUrl] before a relative one. */
fun InvoiceFile.fileUrl(baseUrl: String): String = url(baseUrl)

/** The address of the file's small copy (the file's own where it has none). */
fun InvoiceFile.thumbnailUrl(baseUrl: String): String = previewUrl(baseUrl)
