/*
 * Groups the delegates of a registration screen that goes through Esia: building the auth link,
 * handling access, registering the patient and checking app status. Each delegate is created once,
 * together with the presenter, and is exposed as a public val for the view to use.
 */
package app.auth.password

import app.navigation.items.AppStatusPresenter
import app.navigation.items.AppStatusView
import storage.KeyValueStorage
import actions.ActionProcessor
import mvp.BaseStatefulPresenter
import locale.LocaleProvider
import session.UserLoggedIdStore
import pincode.PinStorage
import repository.AppRouter
import esia.EsiaAccessDelegate
import esia.EsiaAuthLinkDelegate
import esia.PatientRegistrationDelegate
import components.ComponentsHolder
import buildconfig.AppBuildConfig

class EsiaRegistrationPresenter(
    chest: KeyValueStorage,
    userLoggedIdStore: UserLoggedIdStore,
    usecases: AppRouter,
    processor: ActionProcessor,
    localeProvider: LocaleProvider,
    appBuildConfig: AppBuildConfig,
    pinCodeStorage: PinStorage,
) : BaseStatefulPresenter<Any?>() {

    /**
     * The link and access delegates take their repositories from ComponentsHolder, not from
     * constructor parameters.
     */
    val esiaAuthLinkDelegate = EsiaAuthLinkDelegate<Any?>(
        ComponentsHolder.esiaRepository(),
        localeProvider,
        appBuildConfig,
        processor,
        )
    val esiaAccessDelegate = EsiaAccessDelegate<Any?>(
        ComponentsHolder.esiaAccessRepository(),
        userLoggedIdStore,
        ComponentsHolder.esiaRepository(),
        pinCodeStorage,
        processor
    )
    /**
     * Here usecases is an AppRouter, and the same instance goes to the app status delegate.
     */
    val patientRegistrationDelegate = PatientRegistrationDelegate<Any?>(
        chest, usecases, userLoggedIdStore, processor,
    )

    val appUpdateVersionDelegate = AppStatusPresenter<AppStatusView>(usecases, processor)
}
