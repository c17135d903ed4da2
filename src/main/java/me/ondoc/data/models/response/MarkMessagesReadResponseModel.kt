package me.ondoc.data.models.response

/** The answer to messages marked read: the patient's unread messages left in all rooms. */
class MarkMessagesReadResponseModel(val totalCount: Int = 0)
