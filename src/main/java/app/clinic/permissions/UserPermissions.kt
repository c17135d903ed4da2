package app.clinic.permissions

/** A user's permission on clinics by its server value ("edit" lets the user edit them). */
data class UserPermissions(val value: String?)
