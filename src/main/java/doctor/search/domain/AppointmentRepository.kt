package doctor.search.domain

import me.ondoc.patient.libs.network.appointment.data.AppointmentEndpoints

/** Appointment requests of the doctor search. */
interface AppointmentRepository {

    /** Puts the patient on the waiting list of the doctor [doctorId]; fails as the server does. */
    suspend fun addToWaitingList(doctorId: Long)
}

class AppointmentRepositoryImpl(private val endpoints: AppointmentEndpoints) : AppointmentRepository {

    override suspend fun addToWaitingList(doctorId: Long) = endpoints.addToWaitingList(doctorId)
}
