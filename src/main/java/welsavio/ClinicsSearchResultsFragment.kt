package welsavio

/**
 * The program's clinics (ClinicsSearchResultsActivity): the clinic search's coordinator, which opens
 * straight on its results with the filter diff the activity passes (the program's id), its overlay
 * searching them again.
 */
typealias ClinicsSearchResultsFragment = app.valvino.WelsaVioTypes
