package app.documents

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import me.ondoc.patient.data.RootEndpoints

/** A document of the patient; [signature] is set when the patient is to sign it. */
data class Document(val id: Long, val signature: SignatureInfo?)

/** How a document is signed, and its file. */
data class SignatureInfo(val signType: SignType, val file: DocumentFile) {
    enum class SignType { ESIA, EMAIL_OR_PHONE }
}

@Parcelize
data class DocumentFile(val name: String, val url: String) : Parcelable

fun interface FetchDocument {
    suspend operator fun invoke(documentId: Long): Document
}

class ServerDocuments(private val endpoints: RootEndpoints) : FetchDocument {
    override suspend fun invoke(documentId: Long): Document = endpoints.getDocument(documentId)
}
