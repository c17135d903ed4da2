package medicaments

/** What happened to a prescription: added, stopped, or about to start. */
enum class MedicamentReceptionAction { ADDED, STOPPED, ACTIVATE }
