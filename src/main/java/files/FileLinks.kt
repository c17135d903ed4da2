package files

import android.os.Parcelable
import app.documents.DocumentFile

/** The file's name, for the files that carry one. */
fun Parcelable.fileName(): String? = (this as? DocumentFile)?.name

/** The file's address on the server at [baseUrl], for the files that carry a link. */
fun Parcelable.url(baseUrl: String): String? =
    (this as? DocumentFile)?.url?.let { baseUrl.trimEnd('/') + "/" + it.trimStart('/') }
