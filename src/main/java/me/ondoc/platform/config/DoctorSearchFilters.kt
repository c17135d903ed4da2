package me.ondoc.platform.config

/** A doctor search filter; the appointment kinds (Visit, Video, Chat) double as service type filters. */
enum class DoctorSearchFilters {
    SPECIALIZATION,
    GENDER,
    AGE,
    EXPERIENCE_YEAR,
    CATEGORY,
    ServiceType,
    Visit,
    Video,
    Chat,
}
