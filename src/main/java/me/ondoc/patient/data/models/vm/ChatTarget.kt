package me.ondoc.patient.data.models.vm

/** Whom a new chat is with: a doctor of the clinic or the clinic itself. */
enum class ChatTarget {
    DOCTOR,
    CLINIC,
}
