package app.analytics

/** The consultation type an analytics event tells of. */
enum class ConsultationType { ClinicVisit, VideoConsultation, ChatConsultation }
