/*
 * Carries the clinic and specialization details needed to open a booking, made Parcelable so it
 * can pass between Android components.
 */
package garnezo

import android.os.Parcel
import android.os.Parcelable

data class AppointmentArgs(
    val clinicId: Long,
    val appointmentType: String?,
    val specializationAlias: String?,
    val specializationName: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Fields are written in declaration order, and createFromParcel reads them back in this same
     * order; reordering either side shifts values into the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(clinicId)
        dest.writeString(appointmentType)
        dest.writeString(specializationAlias)
        dest.writeString(specializationName)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AppointmentArgs> = AppointmentArgsCreator()
    }

    private class AppointmentArgsCreator : Parcelable.Creator<AppointmentArgs> {
        override fun createFromParcel(source: Parcel): AppointmentArgs = AppointmentArgs(
            source.readLong(),
            source.readString(),
            source.readString(),
            source.readString()
        )

        override fun newArray(size: Int): Array<out AppointmentArgs?> = arrayOfNulls(size)
    }
}
