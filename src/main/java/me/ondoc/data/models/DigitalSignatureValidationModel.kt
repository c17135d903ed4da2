package me.ondoc.data.models

/** Where a record's digital signature is checked. */
class DigitalSignatureValidationModel(val url: String? = null)
