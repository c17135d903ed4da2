package search

/** The clinic search's kind (find my clinic, all clinics, ...). */
typealias ClinicSearchType = welsavio.WelsaVioType
