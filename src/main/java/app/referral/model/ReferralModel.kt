package app.referral.model

/** A referral's date line: completed or planned on a date (today, past or future in the active list), or none. */
sealed class Status {
    sealed class Dated : Status() {
        abstract val text: String

        data class Date(override val text: String) : Dated()
        data class Today(override val text: String) : Dated()
        data class Past(override val text: String) : Dated()
        data class Future(override val text: String) : Dated()
    }

    data object Empty : Status()
}

/** A referral's title: its own, else its treatment plan's, else none. */
sealed class Title {
    data class Text(val text: String) : Title()
    data class Plan(val plan: String) : Title()
    data object None : Title()
}
