package sections

/**
 * A notification settings screen whose rows (one per kind of notice) and channel columns (SMS,
 * push, email) can be shown or hidden, and whose toggles can be locked.
 */
interface SectionVisibility {
    fun showEventContainer(show: Boolean)

    fun showNewMedicalDataContainer(show: Boolean)

    fun showChatDoctorContainer(show: Boolean)

    fun showChatClinicContainer(show: Boolean)

    fun showReviewsContainer(show: Boolean)

    fun showNewsContainer(show: Boolean)

    fun showSurveysContainer(show: Boolean)

    fun showLoyaltyContainer(show: Boolean)

    fun showClinicCampaignsContainer(show: Boolean)

    fun showMedicamentContainer(show: Boolean)

    fun showDocumentsContainer(show: Boolean)

    fun showFinancesContainer(show: Boolean)

    fun showNewFeaturesContainer(show: Boolean)

    fun showPushVisible(show: Boolean)

    fun showSmsVisible(show: Boolean)

    fun showEmailVisible(show: Boolean)

    fun setPushTogglesAvailable(isAvailable: Boolean)

    fun setSmsTogglesAvailable(isAvailable: Boolean)

    fun setEmailTogglesAvailable(isAvailable: Boolean)

    fun setExtraTogglesAvailable(isAvailable: Boolean)

    fun setCustomClinicVisible(sms: Boolean, push: Boolean)

    fun setTogglesLockedValue(value: Boolean)
}
