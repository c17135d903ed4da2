package cities

/** The city picker's events, as the doctor search's module names them under this package. */
typealias CitySelectionEventsSource = city.CitySelectionEventsSource
