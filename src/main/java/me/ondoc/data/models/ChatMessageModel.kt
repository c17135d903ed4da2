package me.ondoc.data.models

/**
 * A message of a chat room: its server [id] (-2 while it is being sent, -1 when sending failed),
 * the [hash] the app gave it when sending, its [text] and attached [files], when it was written
 * ([creationTime], epoch ms) and by whom ([author]; none for the patient's own, [isFromMe]).
 */
data class ChatMessageModel(
    val id: Long,
    val hash: String,
    val text: String?,
    val creationTime: Long,
    val isFromMe: Boolean,
    val isRead: Boolean,
    val author: AuthorModel? = null,
    val files: List<FileModel>? = null,
)

/** Who wrote a message: the doctor, the clinic or a patient. */
data class AuthorModel(
    val id: Long,
    val name: String?,
    val surname: String? = null,
    val avatar: FileModel? = null,
)

/** The name a file is shown under: the last part of its address. */
fun FileModel.getFileName(): String = url?.substringAfterLast('/').orEmpty()
