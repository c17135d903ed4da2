package playservices

/** The Google API client tied to a screen, imported here under this package. */
typealias GoogleApiPartial = googleapi.GoogleApiPartial
