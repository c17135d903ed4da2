package partials

/** The Google API client and its hosts, imported here under this package. */
typealias GoogleApiPartial = googleapi.GoogleApiPartial

typealias ClinicSelectionHost = googleapi.ClinicSelectionHost

typealias ClinicEditingCallbacks = app.activity.ClinicEditingCallbacks
