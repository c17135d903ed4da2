package cliniccard

/** How much of a clinic a card shows. */
enum class CardMode { Short, Full }
