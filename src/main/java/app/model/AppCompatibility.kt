package app.model

/** What the server says of this version of the app. */
enum class AppCompatibility {
    ACTUAL, DEPRECATED, INCOMPATIBLE, DISABLED;

    companion object {
        /** The server's status text; an unknown one counts as actual. */
        fun fromStatus(status: String?): AppCompatibility = when (status) {
            "deprecated" -> DEPRECATED
            "incompatible" -> INCOMPATIBLE
            "disabled" -> DISABLED
            else -> ACTUAL
        }
    }
}
