package me.ondoc.platform.config

/** A section of the medical card that the config can show, allow adding to, or open to comments. */
enum class MedicalCardConfigTypes {
    Allergies,
    Analyzes,
    ClinicNotes,
    Consultations,
    Dental,
    Examinations,
    Notes,
    Vaccinations,
}
