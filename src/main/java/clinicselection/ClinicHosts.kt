package clinicselection

/** The clinic editing hosts, imported here under this package. */
typealias ClinicEditingCallbacks = app.activity.ClinicEditingCallbacks

typealias ClinicSelectionHost = googleapi.ClinicSelectionHost
