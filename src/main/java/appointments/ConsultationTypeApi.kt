package appointments

/** The name the server's analytics take an appointment's type under. */
fun ConsultationType.toApi(): String = name.lowercase()
