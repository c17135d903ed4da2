package model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A clinic where analyses are taken, as its info sheet shows it. */
@Parcelize
class ClinicDetails(
    private val id: Long,
    private val name: String,
    private val address: String?,
    private val subways: List<String>,
    private val workingHours: String?,
    private val stationIds: List<Long>,
) : Parcelable {
    fun id(): Long = id
    fun name(): String = name
    fun address(): String? = address
    fun subways(): List<String> = subways
    fun workingHours(): String? = workingHours
    fun stationIds(): List<Long> = stationIds
}
