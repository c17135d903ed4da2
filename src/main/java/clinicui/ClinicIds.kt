package clinicui

/** The clinic screens' view ids (src/main/res). */
typealias ClinicIds = R.id
