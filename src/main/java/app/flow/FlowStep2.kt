package app.flow

/** The flow a payment is a step of: the appointment's booking or the second opinion's. */
enum class FlowStep2 { AppointmentBookingStep, BelsaTraStep }
