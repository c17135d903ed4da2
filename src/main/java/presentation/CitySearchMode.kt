package presentation

/** What a city search offers: every city the server knows. */
enum class CitySearchMode {
    DEFAULT,
}
