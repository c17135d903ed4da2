/*
 * Drives the settings screen. On start it refreshes the counters; when the view is ready it sets
 * each entry's visibility from the logged-in user's family record and the app config, then shows
 * the latest counters. The realm property is read in viewIsReady and closed in destroy.
 */
package settings

import actions.ActionProcessor
import actions.ActionState
import domain.CountersInteractor
import kotlinx.coroutines.runBlocking
import presentation.BasePresenter
import mvp.RequestHelper
import io.reactivex.Flowable
import io.realm.f1_2
import io.realm.u0_2
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.platform.config.ConfigMenuItem
import me.ondoc.platform.config.RegistrationMethod
import account.UserIdProvider
import components.FeatureFlags

class SettingsPresenter<View : SettingsView>(
    private val userLoggedIdProvider: UserIdProvider,
    private val countersInteractor: CountersInteractor,
    processor: ActionProcessor
) : BasePresenter<View, Unit>(processor), SettingsContract<View> {

    private val realm: u0_2 by f1_2.c()

    private fun loadCounters() {
        // Skip while a previous counters request is still running
        if (getState(source) != ActionState.IDLE) return
        addDisposable(
            RequestHelper.execute(
                this,
                Flowable.fromCallable { runBlocking { countersInteractor.refresh() } }
                    .map { Unit },
                this
            )
        )
    }

    override fun start() {
        super.start()
        loadCounters()
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        val familyModel: FamilyUserModel? = FamilyUserModel.findById(realm, userLoggedIdProvider.getUserId())
        // Edit and add entries are hidden only when the access level equals "denied".
        val doctorsAndClinicsAccessLevelIsDenied = familyModel?.doctorsAndClinicsAccessLevel == "denied"

        // view!! throws if no view is attached. With no family record, the owner-based entries
        // default to shown and my profile to hidden. For example, isOwner false and isMy true
        // hides add family, leave and Esia but shows my profile.
        view!!.let {
            it.setMyProfileVisible(familyModel?.isMy ?: false)
            it.setAddFamilyVisible(familyModel?.isOwner ?: true)
            // Shown only when the side menu config does not list FamilyProfiles.
            it.setFamilyProfilesVisible(!jsonConfig.menuSideMobile.contains(ConfigMenuItem.FamilyProfiles))
            it.setLeaveVisible(familyModel?.isOwner ?: true)
            it.setEditVisible(!doctorsAndClinicsAccessLevelIsDenied)
            it.setAddVisible(!doctorsAndClinicsAccessLevelIsDenied)
            it.setAddRelativeVisible(familyModel?.isMy ?: true)
            it.setPanelVisible(true)
            it.setRelativesVisible(familyModel?.isMy ?: true)
            it.setCallVisible(FeatureFlags.isCallEnabled())
            it.setSupportVisible((familyModel?.isMy ?: true) && jsonConfig.isShowSupport)

            it.setEsiaVisible(jsonConfig.registrationMethods.contains(RegistrationMethod.Esia) && (familyModel?.isOwner ?: true))
            it.setFaqVisible(jsonConfig.isShowFaq)
            showCounters()
        }
    }

    fun showCounters() {
        // If no counter value is available yet, the displayed counters are left as they are.
        countersInteractor.observeCounters().value?.let { counters ->
            view?.setFirstCounter(counters.counters.first)
            view?.setSecondCounter(counters.counters.second)
        }
    }

    override fun onNext(result: Unit) {

    }

    override fun onError(error: Throwable) {
        view?.showError(error)
    }

    override fun resubscribe() {
        subscribe(source, this)
    }

    override fun destroy() {
        realm.close()
        super.destroy()
    }

    fun openCurrentProfile() {
        view?.openProfile(userLoggedIdProvider.getUserId())
    }
}
