package me.ondoc.platform.config

/**
 * What a search's filter screen offers: the patients' age rows ([showPatients]), the city choice
 * ([showCities]) and, for a city that has them, its subways ([showSubways]).
 */
interface SearchFilterConfig {
    val showPatients: Boolean
    val showCities: Boolean
    val showSubways: Boolean
}
