package me.ondoc.data.models.response

/** The server's answer to a registration: the new user's session. */
typealias PatientAuthResponseModel = me.ondoc.data.models.local.LocalResponseUserModel
