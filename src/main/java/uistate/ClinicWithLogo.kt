package uistate

/** A clinic's tile in a clinic selection: a placeholder while it loads, then its data. */
sealed interface ClinicWithLogo {
    sealed interface Visible : ClinicWithLogo {
        data object Loading : Visible

        data class Data(val name: String) : Visible
    }
}
