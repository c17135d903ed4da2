package welsavio

/** The clinic search's results list is the clinic search screen (J40). */
typealias ClinicsSearchResultsFragment = app.welsavio.WelsaVioFragment
