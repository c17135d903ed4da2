package clinic

/** The clinic screens' hosts, imported here under this package. */
typealias ClinicSelectionHost = googleapi.ClinicSelectionHost

typealias ClinicEditingCallbacks = app.activity.ClinicEditingCallbacks
