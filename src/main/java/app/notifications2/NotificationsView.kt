/*
 * Declares what the notification settings screen must render: the patient header and, for each
 * notification category, one flag per delivery channel that the category offers.
 */
package app.notifications2

import mvp.CloseClicked
import navigation.HeaderNavItemViewModel

interface NotificationsView : CloseClicked {
    fun showPatient(headerNavItemViewModel: HeaderNavItemViewModel)

    /**
     * Clinic, finance, documents for signature and new site features take two channels; the other
     * categories take sms, push and email.
     */
    fun showClinicSettings(push: Boolean, sms: Boolean)

    fun showEventSettings(sms: Boolean, push: Boolean, email: Boolean)

    fun showFinanceSettings(push: Boolean, email: Boolean)

    fun showDocumentsForSignatureSettings(push: Boolean, email: Boolean)

    fun showMarketingCampaignSettings(sms: Boolean, push: Boolean, email: Boolean)

    fun showMarketingLoyaltyProgramSettings(sms: Boolean, push: Boolean, email: Boolean)

    fun showMarketingNewsSettings(sms: Boolean, push: Boolean, email: Boolean)

    fun showMarketingSurveySettings(sms: Boolean, push: Boolean, email: Boolean)

    fun showNewMedicalDataSettings(sms: Boolean, push: Boolean, email: Boolean)

    fun showMedicamentSettings(sms: Boolean, push: Boolean, email: Boolean)

    fun showChatMessageFromDoctorSettings(sms: Boolean, push: Boolean, email: Boolean)

    fun showChatMessageFromClinicSettings(sms: Boolean, push: Boolean, email: Boolean)

    fun showReviewSettings(sms: Boolean, push: Boolean, email: Boolean)

    /**
     * Email comes first here, unlike the other two-channel methods; the presenter passes named
     * arguments, so the order does not matter there.
     */
    fun showNewSiteFeaturesSettings(email: Boolean, push: Boolean)

}
