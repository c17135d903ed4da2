package settings

import app.family.FamilyRepository
import app.family.FamilyUserInteractorImpl
import app.family.PatientVerificationRepository
import app.family.ServerPatientVerification
import app.settings2.ActionSource
import io.realm.Realm
import repository.FamilyProfileApi
import repository.FamilyProfileRepository
import domain.FeedbackEndpoint
import helpers.LoginPromptHelper
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import repository.FeedbackRepository
import repository.NotificationSettingsRepositoryImpl
import repository.NotificationUseCases

/** What the settings, security, family and notification screens get from Koin. */
val settingsModule = module {
    single<NotificationUseCases> { NotificationSettingsRepositoryImpl(get()) }
    single { LoginPromptHelper(get()) }
    single<FeedbackEndpoint> { FeedbackRepository(get()) }
    viewModel { ActionSource(get()) }
    single<FamilyRepository> { FamilyUserInteractorImpl(get(), get(), get()) }
    single<FamilyProfileApi> { FamilyProfileRepository(get(), get()) }
    single<PatientVerificationRepository> { ServerPatientVerification(get(), get()) }
    // A screen's own handle on the kept data; the screen closes it.
    factory<Realm> { Realm.getDefaultInstance() }
}
