package me.ondoc.data.models.response

/** The user agreement as the server gives it: its text as HTML. */
data class UserAgreementResponseModel(val html: String)
