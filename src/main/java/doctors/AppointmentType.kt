package doctors

/** How the summary's terms are checked: an appointment with a doctor (first or special) checks them, any other not. */
enum class AppointmentType { Regular, Special, Other }
