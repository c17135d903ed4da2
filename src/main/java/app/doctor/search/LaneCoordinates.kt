/*
 * Identifies one clinic lane in one doctor's search result by doctor id, clinic id and optional
 * clinic tag, and can be passed in a Parcel. Equality, hashing and toString all use just those
 * three values.
 */
package app.doctor.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class LaneCoordinates(
    val doctorId: Long,
    val clinicId: Long,
    val clinicTag: ClinicTag?
) : Parcelable {
    /** Where the service of the lane is given, for a visit at home; none for a lane of a clinic. */
    val location: clinic.model.GeoPoint? = null

    @Parcelize
    data class ClinicTag(
        val tag: String,
        val address: String
    ) : Parcelable

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LaneCoordinates) return false

        if (doctorId != other.doctorId) return false
        if (clinicId != other.clinicId) return false
        if (clinicTag != other.clinicTag) return false

        return true
    }

    /**
     * Combines the three values with the usual 31 multiplier; a null tag contributes 0, which
     * keeps this consistent with equals.
     */
    override fun hashCode(): Int {
        var result = doctorId.hashCode()
        result = 31 * result + clinicId.hashCode()
        result = 31 * result + (clinicTag?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LaneCoordinates(doctorId=$doctorId, clinicId=$clinicId, clinicTag=$clinicTag)"

    }
}
