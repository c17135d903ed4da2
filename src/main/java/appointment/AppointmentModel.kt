package appointment

/** An appointment (an event in the patient's calendar) and the invoice it waits to be paid by. */
data class AppointmentModel(val id: Long, val invoiceId: Long? = null)
