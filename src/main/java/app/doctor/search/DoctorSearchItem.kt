/*
 * Defines the rows a doctor search can show: specializations, single doctors, section headers, and
 * loading and error rows. Each row has a title and is Parcelable, so it can be written into a
 * Parcel and read back. Most rows get their parcel code from Parcelize, but
 * DoctorsBySpecialization writes and reads its own.
 */
package app.doctor.search

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import listings.DoctorListing

/**
 * Doctor rows return their name as title, groups return their stored title, and
 * DoctorsBySpecialization returns its search query.
 */
sealed interface DoctorSearchItem : Parcelable {

    val title: String

    /**
     * Row for a free-text search tied to a specialization alias; the query is private and can only
     * be read through title.
     */
    data class DoctorsBySpecialization(
        private val searchQuery: String,
        val specializationAlias: String
    ) : DoctorSearchItem {

        override val title: String
            get() = searchQuery

        /**
         * Writes searchQuery first and then specializationAlias. createFromParcel reads them back
         * in the same order, so the two methods must change together or the fields swap.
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
                // Both strings are written non-null, and the !! asserts that; a parcel written any
                // other way throws NullPointerException here.
                return DoctorsBySpecialization(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<DoctorsBySpecialization?> {
                // Required by the Creator contract; every slot of the new array starts as null.
                return arrayOfNulls(size)
            }
        }
    }

    /** A doctor found: [legacyModel] is what a picking screen gets back. */
    @Parcelize
    data class SpecificDoctor(
        val doctorId: Long,
        val name: String,
        val specializations: String,
        val avatarUrl: String?,
        val isFavorite: Boolean,
        val gender: String?,
        val experience: Int?,
        val badges: List<String>,
        val legacyModel: DoctorListing?,
    ) : DoctorSearchItem {
        override val title: String get() = name
    }

    /** A specialization found, whose doctors [ResultTarget.Group] lists. */
    @Parcelize
    data class Group(
        val id: Long,
        val alias: String,
        override val title: String,
        val isPopular: Boolean,
        val iconUrl: String?,
    ) : DoctorSearchItem

    @Parcelize
    data object GroupsHeader : DoctorSearchItem {
        override val title: String get() = ""
    }

    @Parcelize
    data object DoctorsHeader : DoctorSearchItem {
        override val title: String get() = ""
    }

    /** A row shown while a page loads. */
    @Parcelize
    data object Placeholder : DoctorSearchItem {
        override val title: String get() = ""
    }

    @Parcelize
    data object LoadingMore : DoctorSearchItem {
        override val title: String get() = ""
    }

    /** The last page failed: Retry asks for it again. */
    @Parcelize
    data object ErrorFooter : DoctorSearchItem {
        override val title: String get() = ""
    }
}
