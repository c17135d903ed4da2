package appointments

/** A visit as a home widget shows it: who it was for, what it was. */
data class Appointment(val id: Long, val title: String, val description: String, val patient: Patient) {
    sealed interface Patient {
        data class Named(val name: String) : Patient

        /** The visit's patient has no name to show. */
        data object Anonymous : Patient
    }
}
