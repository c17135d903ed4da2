/*
 * Holds the default indicator keys in one list that is built lazily once and shared by every
 * caller.
 */
package app.monitoring

object VeltaRoDefaults {

    private val indicatorsLazy = lazy { defaultIndicators() }

    private fun defaultIndicators() = listOf(
        "monitored_indicators::::indicator::pressure",
        "monitored_indicators::::indicator::weight"
    )

    fun getIndicators(): List<String> {
        return indicatorsLazy.value
    }

}
