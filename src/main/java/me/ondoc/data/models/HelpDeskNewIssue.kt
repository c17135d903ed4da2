package me.ondoc.data.models

/** A new help desk ticket: its subject and message, the clinic it goes to (none: the support), the file attached (uploaded before: its name and id). */
data class HelpDeskNewIssueModel(
    val subject: String,
    val message: String,
    val clinicId: Long?,
    val fileName: String?,
    val fileId: Long?,
)
