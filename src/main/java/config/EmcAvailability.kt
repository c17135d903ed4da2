package config

/**
 * Whether this is the build for the EMC clinic network, whose sections (EMC start, health
 * strategy, EMC documents and finances) replace the general ones. The build here is the general
 * patient app.
 */
object EmcAvailability {
    private const val EMC_BUILD = false

    fun isEmcAvailable(): Boolean = EMC_BUILD
}
