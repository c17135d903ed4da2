package ty

import eh0.GeoPoint

/** Where the tests are taken: at a clinic, or at the patient's home. */
sealed interface GettingTestedAt {
    class Clinic(
        private val name: String,
        private val subwayStations: List<String>,
        private val location: GeoPoint?,
    ) : GettingTestedAt {
        fun name(): String = name
        fun subwayStations(): List<String> = subwayStations
        fun location(): GeoPoint? = location
    }

    class Home(private val street: String, private val city: String, private val comment: String) : GettingTestedAt {
        fun street(): String = street
        fun city(): String = city
        fun comment(): String = comment
    }
}
