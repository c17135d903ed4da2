package mvp

/** How the city search opens, imported here under this package. */
typealias CitySearchMode = hr0.CitySearchMode
