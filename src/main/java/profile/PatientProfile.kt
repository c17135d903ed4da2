package profile

/** The counters' state: the server's counters, null until first fetched. */
typealias PatientProfile = menu.Counters?
