/*
 * Two parcelable form shapes carry what the user picked in doctor search so it can be handed on,
 * for instance inside a service-picker effect, and rebuilt later. Booking holds a concrete slot:
 * lane, doctor, appointment type and start and end times. RequestForm holds no times, only the
 * doctor, type, clinic and the clinic's time zone. In each class, writeToParcel and its CREATOR
 * must handle the fields in exactly the same order, because a parcel stores values by position and
 * not by name.
 */
package booking.flow

import android.os.Parcel
import android.os.Parcelable
import app.doctor.search.LaneCoordinates
import booking.model.AppointmentType
import booking.model.Doctor
import clinic.model.ClinicModel2
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * Intermediate data container to collect request or appointment data.
 */
sealed interface BookingForm : Parcelable {
    data class Booking(
        val laneCoordinates: LaneCoordinates,
        val doctor: Doctor,
        val selectedType: AppointmentType,
        val selectedStartTime: ZonedDateTime,
        val selectedEndTime: ZonedDateTime,
    ) : BookingForm {
        /**
         * Parcelable fields go first and the two times last, matching the read order in
         * createFromParcel; ZonedDateTime is not Parcelable, so it is written as Serializable.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(laneCoordinates, flags)
            dest.writeParcelable(doctor, flags)
            dest.writeParcelable(selectedType, flags)
            dest.writeSerializable(selectedStartTime)
            dest.writeSerializable(selectedEndTime)
        }

        override fun describeContents(): Int = 0
        companion object CREATOR : Parcelable.Creator<Booking> {
            /**
             * Reads back in the write order; each !! throws if a parcelable slot comes back null,
             * and each cast throws if the serialized value is of another type.
             */
            override fun createFromParcel(parcel: Parcel): Booking = Booking(
                laneCoordinates = parcel.readParcelable(Booking::class.java.classLoader)!!,
                doctor = parcel.readParcelable(Booking::class.java.classLoader)!!,
                selectedType = parcel.readParcelable(Booking::class.java.classLoader)!!,
                selectedStartTime = parcel.readSerializable() as ZonedDateTime,
                selectedEndTime = parcel.readSerializable() as ZonedDateTime,
            )

            override fun newArray(size: Int): Array<Booking?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class RequestForm(
        val doctor: Doctor,
        val selectedType: AppointmentType,
        val clinicModel: ClinicModel2,
        val clinicTimeZone: ZoneId,
    ) : BookingForm {
        /**
         * Same ordering rule as Booking: three parcelables, then the ZoneId as Serializable.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(doctor, flags)
            dest.writeParcelable(selectedType, flags)
            dest.writeParcelable(clinicModel, flags)
            dest.writeSerializable(clinicTimeZone)
        }

        override fun describeContents(): Int = 0
        companion object CREATOR : Parcelable.Creator<RequestForm> {
            /**
             * Any reordering here or in writeToParcel shifts every later read onto the wrong
             * value.
             */
            override fun createFromParcel(parcel: Parcel): RequestForm = RequestForm(
                doctor = parcel.readParcelable(RequestForm::class.java.classLoader)!!,
                selectedType = parcel.readParcelable(RequestForm::class.java.classLoader)!!,
                clinicModel = parcel.readParcelable(RequestForm::class.java.classLoader)!!,
                clinicTimeZone = parcel.readSerializable() as ZoneId,
            )

            override fun newArray(size: Int): Array<RequestForm?> {
                return arrayOfNulls(size)
            }
        }
    }
}
