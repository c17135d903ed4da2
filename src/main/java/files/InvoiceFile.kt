package files

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A file on the server (an invoice's, an upload's answer): [url] and [thumbnailUrl] as the server
 * gives them, absolute or under the API's address; [mimeType] its kind ("image" for a picture).
 */
@Parcelize
data class InvoiceFile(
    val id: Long = 0,
    val name: String? = null,
    val url: String? = null,
    val thumbnailUrl: String? = null,
    val mimeType: String? = null,
) : Parcelable
