package me.ondoc.data.models

/** A prescription as it is sent to be added or changed: the server's medicine body. */
class MedicineRequestModel(val body: Map<String, Any?> = emptyMap())
