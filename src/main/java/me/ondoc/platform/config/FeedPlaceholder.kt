package me.ondoc.platform.config

/** A service card shown on the health feed while it has nothing else to show. */
enum class FeedPlaceholder {
    Medicaments,
    MedicalCard,
    Doctors,
    Monitoring,
    Events,
    FamilyProfiles,
    Notification,
}
