package search.model

/** What a search looks for (doctors or clinics), under the name the clinic search imports. */
typealias SearchType = coldstart.ColdStartType
