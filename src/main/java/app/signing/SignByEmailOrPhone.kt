package app.signing

/** Sends again the code that signs the document [documentId] of [sourceId]. */
interface StartSignByEmailOrPhone {
    suspend fun resend(sourceId: Long, documentId: Long): Result<Unit>
}

/** Signs the document [documentId] with the [code] sent to the patient's email or phone. */
interface ConfirmSignByEmailOrPhone {
    suspend fun confirm(documentId: Long, code: String): Result<Unit>
}
