package model

/** A clinic as its rows draw it. */
sealed interface ClinicUiModel {
    /** A clinic's logo with its name and description, or a placeholder while it loads. */
    sealed interface ClinicWithLogo : ClinicUiModel {
        /** [logo]: the picture's address (Glide's model). */
        data class Visible(val logo: String?, val name: String, val description: Description) : ClinicWithLogo

        data object Loading : ClinicWithLogo
    }

    /** The line under the name: a text of up to [Label.maxLines] lines, or the number of clinics. */
    sealed interface Description {
        data class Label(val text: String, val maxLines: Int) : Description

        data class ClinicsCount(val specialties: Int) : Description
    }
}
