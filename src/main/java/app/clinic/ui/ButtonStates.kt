package app.clinic.ui

/** The profile's review button: enabled (for a company or a clinic) or already used. */
sealed interface ReviewButtonState {
    data class Enabled(val isCompany: Boolean) : ReviewButtonState

    data object Disabled : ReviewButtonState
}

/** The profile's button of the access the clinic has to the patient's records. */
sealed interface RightsButtonState {
    /** The access is being loaded. */
    data object Updated : RightsButtonState

    sealed interface Granted : RightsButtonState {
        val isCompany: Boolean

        data class Basic(override val isCompany: Boolean) : Granted

        data class Extended(override val isCompany: Boolean) : Granted
    }
}
