package uistate

import identity.ClinicReference

/** A clinic's tile in a clinic selection: a placeholder while it loads, then its data. */
sealed interface ClinicWithLogo {
    sealed interface Visible : ClinicWithLogo {
        data object Loading : Visible

        /** [reference] names the clinic, [name] is its name, [logo] what the tile shows first. */
        data class Data(
            val reference: ClinicReference,
            val logoUrl: String?,
            val name: String,
            val logo: Logo,
        ) : Visible {
            val id: Long get() = (reference as ClinicReference.ById).id
        }
    }

    /** A tile's logo: a picture, or a text (a branch's name). */
    sealed interface Logo {
        data class Image(val url: String) : Logo

        data class Text(val text: String?) : Logo
    }
}
