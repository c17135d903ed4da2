package app.signing

import me.ondoc.patient.libs.network.docs.data.DocsEndpoints

/** A document signed with the code the server sends to the patient's email or phone. */
class DocumentSigning(private val endpoints: DocsEndpoints) : StartSignByEmailOrPhone, ConfirmSignByEmailOrPhone {

    override suspend fun resend(sourceId: Long, documentId: Long): Result<Unit> =
        runCatching { endpoints.sendSignCode(documentId, sourceId) }

    override suspend fun confirm(documentId: Long, code: String): Result<Unit> =
        runCatching { endpoints.signDocument(documentId, code) }
}
