package app.geo

import me.ondoc.patient.libs.network.data.ClinicProfileEndpoints

/** A city the server knows. */
data class City(val id: Long, val name: String)

/** The city at the coordinates, null when the server knows none there. */
class FindCityByCoordinates(private val endpoints: ClinicProfileEndpoints) {
    suspend operator fun invoke(latitude: Double, longitude: Double): Result<City?> =
        runCatching { endpoints.findCity(latitude, longitude) }
}
