package me.ondoc.patient.data.models

/** The server's answer to a step of changing the phone or email: what the user must do next. */
data class EditFlowResponseModel(val requiredAction: RequiredAction)
