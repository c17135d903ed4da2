package app.countrycode

import kotlinx.coroutines.flow.Flow

/** The country codes the user picks for a phone number. */
fun interface CountryCodeEventsSource {
    fun events(): Flow<CountryCodeSelection>
}

/** A picked country code (like "+7"), or the picker closed without one. */
sealed interface CountryCodeSelection {
    data class Selected(val code: String) : CountryCodeSelection

    data object Dismissed : CountryCodeSelection
}
