/*
 * Keeps the user's notification choices in one mutable NotificationSettings object that the view
 * edits through setters, and only saveSettings, or setClinicSettings which calls it, submits that
 * object. On the first viewIsReady the presenter requests the settings and records the logged user
 * id. Loading and saving both subscribe with this presenter, so each result replaces the held
 * object in onNext, and onComplete then redraws the header and every category from it. The header
 * data is read from a Realm instance that is opened and closed within onComplete.
 */
package app.notifications2

import processing.ActionProcessor
import logging.Logger
import logging.log
import domain.FlowableAdapter
import mvp.ScreenOpened
import io.realm.f1_2
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.PatientModel
import me.ondoc.data.models.UserModel
import me.ondoc.data.models.response.NotificationSettings
import me.ondoc.patient.data.models.getThumbUri
import navigation.HeaderNavItemViewModel
import session.UserLoggedIdStore
import repository.NotificationUseCases

class NotificationSettingsPresenter<View : NotificationsView>(
    private val useCases: NotificationUseCases,
    private val userLoggedIdStore: UserLoggedIdStore,
    processor: ActionProcessor,
) : ScreenOpened<View, NotificationSettings>(processor), TaggedView<View> {

    /**
     * Holds 1 until the first viewIsReady replaces it with the logged user id; clearUserId passes
     * whatever it holds when called, so a destroy before that point clears 1.
     */
    private var userId: Long = 1L

    /**
     * Working copy that the setters change in place; onNext swaps in the returned object, so flags
     * changed before a result arrives are replaced by that result's values.
     */
    private var settings = NotificationSettings()

    /**
     * Each single-flag setter here changes the local copy only; the change reaches the use cases
     * with the next saveSettings call.
     */
    fun setMarketingLoyaltyProgramSms(isChecked: Boolean) {
        settings.marketingLoyaltyProgramSms = isChecked
    }

    fun setMedicamentEmail(isChecked: Boolean) {
        settings.medicamentEmail = isChecked
    }

    fun setMedicamentPush(isChecked: Boolean) {
        settings.medicamentPush = isChecked
    }

    fun setMedicamentSms(isChecked: Boolean) {
        settings.medicamentSms = isChecked
    }

    fun setNewMedicalDataEmail(isChecked: Boolean) {
        settings.newMedicalDataEmail = isChecked
    }

    fun setNewMedicalDataPush(isChecked: Boolean) {
        settings.newMedicalDataPush = isChecked
    }

    fun setNewMedicalDataSms(isChecked: Boolean) {
        settings.newMedicalDataSms = isChecked
    }

    fun setNewSiteFeaturesEmail(isChecked: Boolean) {
        settings.newSiteFeaturesEmail = isChecked
    }

    fun setNewSiteFeaturesPush(isChecked: Boolean) {
        settings.newSiteFeaturesPush = isChecked
    }

    fun setMarketingNewsEmail(isChecked: Boolean) {
        settings.marketingNewsEmail = isChecked
    }

    fun setMarketingNewsPush(isChecked: Boolean) {
        settings.marketingNewsPush = isChecked
    }

    fun setMarketingNewsSms(isChecked: Boolean) {
        settings.marketingNewsSms = isChecked
    }

    fun setReviewEmail(isChecked: Boolean) {
        settings.reviewEmail = isChecked
    }

    fun setReviewPush(isChecked: Boolean) {
        settings.reviewPush = isChecked
    }

    fun setReviewSms(isChecked: Boolean) {
        settings.reviewSms = isChecked
    }

    fun setMarketingSurveyEmail(isChecked: Boolean) {
        settings.marketingSurveyEmail = isChecked
    }

    fun setMarketingSurveyPush(isChecked: Boolean) {
        settings.marketingSurveyPush = isChecked
    }

    fun setMarketingSurveySms(isChecked: Boolean) {
        settings.marketingSurveySms = isChecked
    }

    fun saveSettings() {
        // Sends the whole object, not just the changed flags; the result comes back through onNext
        // and onComplete the same way a load does, so the screen is redrawn from it.
        val disposable = subscribe(FlowableAdapter.adapt(useCases.updateNotificationSettings(settings)), this)
        addDisposable(disposable)
    }

    fun loadSettings() {
        view?.showLoading()

        if (logEnabled) Logger.log(loggerTag, "Notifications updating started")

        // Uses the same subscriber as the save, so the loaded object replaces the working copy in
        // onNext.
        val disposable = subscribe(useCases.getNotifications(), this)
        addDisposable(disposable)
    }

    /**
     * Unlike the single-flag setters, this writes both clinic channels and saves at once.
     */
    fun setClinicSettings(push: Boolean, sms: Boolean) {
        settings.clinicPush = push
        settings.clinicSms = sms
        saveSettings()
    }

    override fun onNext(result: NotificationSettings) {
        // Replacing the reference means later setters change the returned object, which becomes
        // what the next save sends.
        settings = result

        if (logEnabled) Logger.log(loggerTag, "Notifications were updated")
    }

    fun clearUserId() {
        // Uses the recorded userId field rather than a fresh lookup from the store.
        userLoggedIdStore.clear(userId)
    }

    fun setMarketingCampaignEmail(isChecked: Boolean) {
        settings.marketingCampaignEmail = isChecked
    }

    override fun destroy() {
        // The parent's teardown runs first, then the stored id is cleared.
        super.destroy()
        clearUserId()
    }

    fun setMarketingCampaignPush(isChecked: Boolean) {
        settings.marketingCampaignPush = isChecked
    }

    fun setMarketingCampaignSms(isChecked: Boolean) {
        settings.marketingCampaignSms = isChecked
    }

    fun setChatMessageFromClinicEmail(isChecked: Boolean) {
        settings.chatMessageFromClinicEmail = isChecked
    }

    fun setChatMessageFromClinicPush(isChecked: Boolean) {
        settings.chatMessageFromClinicPush = isChecked
    }

    fun setChatMessageFromClinicSms(isChecked: Boolean) {
        settings.chatMessageFromClinicSms = isChecked
    }

    fun setChatMessageFromDoctorEmail(isChecked: Boolean) {
        settings.chatMessageFromDoctorEmail = isChecked
    }

    fun setChatMessageFromDoctorPush(isChecked: Boolean) {
        settings.chatMessageFromDoctorPush = isChecked
    }

    fun setChatMessageFromDoctorSms(isChecked: Boolean) {
        settings.chatMessageFromDoctorSms = isChecked
    }

    fun setDocumentsForSignatureEmail(isChecked: Boolean) {
        settings.documentsForSignatureEmail = isChecked
    }

    fun setDocumentsForSignaturePush(isChecked: Boolean) {
        settings.documentsForSignaturePush = isChecked
    }

    override fun onComplete() {
        super.onComplete()

        // The Realm instance is only read here and is closed before any view call; the view
        // receives plain values copied into HeaderNavItemViewModel.
        val realm = f1_2.b()
        val activeModel = FamilyUserModel.findOwner(realm)
        // Family members other than the owner. With the owner plus one child the list has one
        // entry and multipleUsers is true; with only the owner it is empty, and a null list also
        // yields false.
        val allFamilyMembers = FamilyUserModel.getMy(realm)?.filterNot { family ->
            activeModel?.id == family.id
        }

        // Looked up by the store's current logged id, not by the userId field.
        val userModel = PatientModel.findById<PatientModel>(realm, userLoggedIdStore.loggedUserId())

        val avatar = userModel?.photo
        // Empty string when there is no photo or no thumbnail URI for it.
        val avatarUrl = (if (avatar != null) getThumbUri(avatar) else null) ?: ""
        val userName = buildUserName(userModel)
        // id falls back to -1 when no patient is found.
        val headerNavItemViewModel = HeaderNavItemViewModel(
            id = userModel?.id ?: -1,
            avatarUri = avatarUrl,
            name = userName,
            sex = userModel?.sex,
            multipleUsers = allFamilyMembers?.isNotEmpty() == true
        )
        // Closed before the null-view return below, so it is closed whether or not a view is
        // attached.
        realm.close()

        val view = view ?: return
        view.showPatient(headerNavItemViewModel)

        // Each category gets only the channels it has: most take sms, push and email, while
        // clinic, new site features, documents for signature and finance take two.
        view.showEventSettings(sms = settings.eventSms, push = settings.eventPush, email = settings.eventEmail)

        view.showMarketingCampaignSettings(
            sms = settings.marketingCampaignSms, push = settings.marketingCampaignPush, email = settings.marketingCampaignEmail
        )

        view.showMarketingLoyaltyProgramSettings(
            sms = settings.marketingLoyaltyProgramSms, push = settings.marketingLoyaltyProgramPush, email = settings.marketingLoyaltyProgramEmail
        )

        view.showMarketingNewsSettings(
            sms = settings.marketingNewsSms, push = settings.marketingNewsPush, email = settings.marketingNewsEmail
        )

        view.showMarketingSurveySettings(
            sms = settings.marketingSurveySms, push = settings.marketingSurveyPush, email = settings.marketingSurveyEmail
        )

        view.showMedicamentSettings(sms = settings.medicamentSms, push = settings.medicamentPush, email = settings.medicamentEmail)

        view.showNewMedicalDataSettings(
            sms = settings.newMedicalDataSms, push = settings.newMedicalDataPush, email = settings.newMedicalDataEmail
        )

        view.showChatMessageFromDoctorSettings(
            sms = settings.chatMessageFromDoctorSms, push = settings.chatMessageFromDoctorPush, email = settings.chatMessageFromDoctorEmail
        )

        view.showChatMessageFromClinicSettings(
            sms = settings.chatMessageFromClinicSms,
            push = settings.chatMessageFromClinicPush,
            email = settings.chatMessageFromClinicEmail
        )

        view.showClinicSettings(push = settings.clinicPush, sms = settings.clinicSms)

        view.showNewSiteFeaturesSettings(email = settings.newSiteFeaturesEmail, push = settings.newSiteFeaturesPush)

        view.showReviewSettings(sms = settings.reviewSms, push = settings.reviewPush, email = settings.reviewEmail)

        view.showDocumentsForSignatureSettings(push = settings.documentsForSignaturePush, email = settings.documentsForSignatureEmail)

        view.showFinanceSettings(push = settings.financePush, email = settings.financeEmail)
    }

    // Name and surname on separate lines; the patronymic is used only when both are empty.
    private fun buildUserName(userModel: UserModel?): String {
        val name = userModel?.name
        val surname = userModel?.surname
        val patronymic = userModel?.patronymic

        // Name Anna with surname Lee gives the two lines Anna and Lee; name Anna with an empty
        // surname gives Anna; a null name with surname Lee gives Lee.
        val result = when {
            !name.isNullOrEmpty() || !surname.isNullOrEmpty() -> {
                when {
                    !name.isNullOrEmpty() -> {
                        when {
                            !surname.isNullOrEmpty() -> "$name\n$surname"
                            else -> name
                        }
                    }

                    !surname.isNullOrEmpty() -> surname

                    else -> name
                }
            }

            else -> patronymic
        }

        // A missing user, or a fall-through to a null patronymic, yields an empty string.
        return result ?: ""
    }

    fun setEventEmail(isChecked: Boolean) {
        settings.eventEmail = isChecked
    }

    fun setEventPush(isChecked: Boolean) {
        settings.eventPush = isChecked
    }

    fun setEventSms(isChecked: Boolean) {
        settings.eventSms = isChecked
    }

    fun setFinanceEmail(isChecked: Boolean) {
        settings.financeEmail = isChecked
    }

    /**
     * loadSettings runs before userId is set, and neither runs on later calls, so the id is
     * captured once per presenter.
     */
    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)

        if (isFirstStart) {
            loadSettings()
            userId = userLoggedIdStore.loggedUserId()
        }
    }

    fun setFinancePush(isChecked: Boolean) {
        settings.financePush = isChecked
    }

    fun setMarketingLoyaltyProgramEmail(isChecked: Boolean) {
        settings.marketingLoyaltyProgramEmail = isChecked
    }

    fun setMarketingLoyaltyProgramPush(isChecked: Boolean) {
        settings.marketingLoyaltyProgramPush = isChecked
    }
}
