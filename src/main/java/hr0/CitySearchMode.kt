package hr0

/** How the city search opens: [Default] offers every city, [NONE] too, with no "all cities" row. */
enum class CitySearchMode { Default, NONE }
