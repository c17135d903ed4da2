package cabinet

/** The cabinet connect screen: the patient's name, birth date and sex sent to have the clinic's cabinet connected. */
interface CabinetConnectView {
    /** The form as the patient's profile has it; the birth date as dd.MM.yyyy, the sex 0 (female) or 1 (male). */
    fun fillForm(name: String?, surname: String?, patronymic: String?, birthDate: String?, gender: Int?)

    fun sendSuccessAnalytics()

    /** [isNeedToShowSubtitle]: the profile already has the data, which the patient only checks. */
    fun setSubtitle(isNeedToShowSubtitle: Boolean)

    fun skipConnection()

    fun showError(error: Throwable)

    fun setProgressVisible(show: Boolean)

    /** The server took the data: the cabinet is connected. */
    fun finishConnect()

    fun showLoading()
}
