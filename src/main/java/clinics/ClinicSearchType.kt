package clinics

/** What a clinic search looks for, under the clinics repository's name. */
typealias ClinicSearchType = welsavio.WelsaVioType
