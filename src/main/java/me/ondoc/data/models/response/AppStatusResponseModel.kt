package me.ondoc.data.models.response

/** The server's word on this version of the app: "actual", "deprecated", "incompatible" or "disabled". */
data class AppStatusResponseModel(val status: String? = null)
