package me.ondoc.patient.data.models

/** Where a second opinion stands; one pending a doctor or in progress is still open. */
enum class DrabeBexStatus {
    UNKNOWN,
    PENDING_DOCTOR,
    IN_PROGRESS,
}
