package catalog

/** Where an appointment takes place, as the catalog names it. */
typealias AppointmentType = eh0.AppointmentType
