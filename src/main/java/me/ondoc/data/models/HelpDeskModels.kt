package me.ondoc.data.models

/** A help desk ticket: its subject, first message, status and the replies so far. */
data class HelpDeskIssueModel(
    val id: Long = 0,
    val subject: String = "",
    val message: String = "",
    val status: String = "",
    val fileName: String? = null,
    val replies: List<HelpDeskReplyModel> = emptyList(),
)

/** One reply on a ticket, the patient's or the support's ([author]), with its [files]. */
data class HelpDeskReplyModel(
    val id: Long = 0,
    val text: String = "",
    val author: String = "",
    val files: List<viewmodel.ReplyAttachment> = emptyList(),
)
