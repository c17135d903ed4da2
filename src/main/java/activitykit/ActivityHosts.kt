package activitykit

/** The Google API client and the clinic screens' hosts, imported here under this package. */
typealias GoogleApiPartial = googleapi.GoogleApiPartial

typealias ClinicSelectionHost = googleapi.ClinicSelectionHost

typealias ClinicEditingCallbacks = app.activity.ClinicEditingCallbacks
