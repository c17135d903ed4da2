package booking.screen

import booking.model.AppointmentType
import booking.model.Doctor
import booking.model.Price
import clinic.ClinicModel
import clinic.model.GeoPoint
import java.time.ZoneId
import java.time.ZonedDateTime

/** The booking of a time found in the doctor search: what it opens with. */
object BookingScreen {

    object Mode {
        object Ticket {
            /** The service the booking's form starts with. */
            data class Service(val serviceId: Long, val serviceType: String)

            object Origin {
                /** A time tapped in a found doctor's lane, with the doctor's one service there. */
                data class DoctorSearch(
                    val appointmentType: AppointmentType,
                    val doctor: Doctor,
                    val initialForm: Service,
                    val requestData: Clinic.Location,
                    val serviceId: Long,
                    val serviceName: String,
                    val price: Price,
                    val selectedStartTime: ZonedDateTime,
                    val selectedEndTime: ZonedDateTime,
                )
            }
        }
    }

    object Clinic {
        /** The lane's clinic, the zone its times are in and the service. */
        data class Details(val doctorEntity: ClinicModel, val patientZoneId: ZoneId, val serviceId: Long)

        /** Where the service is given: at the patient's [point] or remotely. */
        sealed interface Location {
            val doctorForm: Details

            data class Home(override val doctorForm: Details, val point: GeoPoint) : Location
            data class Remote(override val doctorForm: Details) : Location
        }
    }
}
