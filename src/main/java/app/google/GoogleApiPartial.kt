package app.google

/** The Google API client, imported here under this package. */
typealias GoogleApiPartial = googleapi.GoogleApiPartial
