package eh0

import entities.toKey

/** The consultation type as the server's query names it ("online", "clinic", "home"). */
fun AppointmentType.toApiValue(): String = toKey()
