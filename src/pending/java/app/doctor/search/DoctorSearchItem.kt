package app.doctor.search

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDate

sealed interface DoctorSearchItem : Parcelable {

    val title: String

    data class DoctorsBySpecialization(
        private val searchQuery: String,
        val specializationAlias: String
    ) : DoctorSearchItem {

        override val title: String
            get() = searchQuery

        /**
         * Write order must match the read order in createFromParcel: query first, then alias.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(searchQuery)
            dest.writeString(specializationAlias)
        }

        override fun describeContents() = 0

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<DoctorsBySpecialization> =
                SpecializationSearchCreator()
        }

        class SpecializationSearchCreator : Parcelable.Creator<DoctorsBySpecialization> {

            override fun createFromParcel(parcel: Parcel): DoctorsBySpecialization {
                // The `!!` relies on writeToParcel writing both non-null properties, so neither
                // read can return null.
                return DoctorsBySpecialization(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<DoctorsBySpecialization?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class SpecificDoctor(
        private val doctorName: String,
        val doctorId: Long,
        private val appointmentEarliestDate: LocalDate?
    ) : DoctorSearchItem {

        override val title = doctorName

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(doctorName)
            dest.writeLong(doctorId)
            // LocalDate goes through Java serialization; a null date is written and read back as
            // null.
            dest.writeSerializable(appointmentEarliestDate)
        }

        override fun describeContents() = 0

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SpecificDoctor> = SpecificDoctorCreator()
        }

        class SpecificDoctorCreator : Parcelable.Creator<SpecificDoctor> {

            override fun createFromParcel(parcel: Parcel): SpecificDoctor {
                // Reads follow writeToParcel order: name, id, then the optional date.
                return SpecificDoctor(
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readSerializable() as LocalDate?
                )
            }

            override fun newArray(size: Int): Array<SpecificDoctor?> {
                return arrayOfNulls(size)
            }
        }
    }
}
