package citypicker

/** The city search's mode, imported here under this package. */
typealias CitySearchMode = hr0.CitySearchMode
