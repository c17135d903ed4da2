package domain

/** Where an analyzes appointment stands: made, confirmed by the clinic, cancelled or done. */
enum class AppointmentStatus { CREATED, CONFIRMED, CANCELED, COMPLETED }
