package me.ondoc.data.models

/** The kind of medical card record an uploaded file is for. */
enum class FileUploadTarget {
    ALLERGY,
    EXAM,
    COMMENT,
    ANALYSIS,
    CONSULTATION,
    CHAT_MESSAGE,
    SUPPORT,
    /** A file attached to the patient's own event (`attachedfiles`' reducer). */
    PATIENT_EVENT,
}
