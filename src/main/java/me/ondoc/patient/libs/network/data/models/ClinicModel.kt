package me.ondoc.patient.libs.network.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A clinic's profile as the server sends it. */
@Parcelize
data class ClinicModel(
    val id: Long,
    val name: String,
    val subtitle: String? = null,
    val moderationStatus: String? = null,
    val worksWithUs: Boolean = false,
    val clinicGroup: ClinicGroup? = null,
    val coverImage: String? = null,
    val logoImage: String? = null,
    val isFavorite: Boolean? = null,
    val isCreatedByUser: Boolean? = null,
    val hasServices: Boolean? = null,
    val doctorsCount: Int? = null,
    val hasPrices: Boolean? = null,
    val specializations: List<String>? = null,
    val description: String? = null,
    val canBeReviewed: Boolean? = null,
    val website: String? = null,
    val phones: List<String>? = null,
    val address: String? = null,
    val workTime: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val allowCallback: Boolean? = null,
    val services: List<Service> = emptyList(),
    val isChatAllowed: Boolean? = null,
    /** The clinic's medical directions (with [hasServices]). */
    val directions: List<catalog.DirectionType>? = null,
) : Parcelable {
    /** Where the clinic is; none without its coordinates (a clinic the user created). */
    val schedule: clinicmodel.ClinicSchedule2?
        get() = if (latitude != null && longitude != null) clinicmodel.ClinicSchedule2(address, latitude, longitude) else null

    @Parcelize
    data class ClinicGroup(val id: Long, val name: String? = null) : Parcelable

    /** A service of the clinic (a found doctor's clinic names those the doctor gives there). */
    @Parcelize
    data class Service(val name: String) : Parcelable
}

/** The server's file paths made into addresses on [baseUrl]; an address already whole is kept. */
object ImageUrls {
    fun fullUrl(path: String?, baseUrl: String): String? = path?.let {
        if (it.startsWith("http")) it else baseUrl.trimEnd('/') + "/" + it.trimStart('/')
    }

    /** The server keeps one size of a clinic's logo: its thumbnail is the file itself. */
    fun thumbnailUrl(path: String, baseUrl: String): String? = fullUrl(path, baseUrl)
}
