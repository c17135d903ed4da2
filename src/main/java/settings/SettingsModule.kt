package settings

import app.settings2.ActionSource
import domain.FeedbackEndpoint
import helpers.LoginPromptHelper
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import repository.FeedbackRepository
import repository.NotificationSettingsRepositoryImpl
import repository.NotificationUseCases

/** What the settings, security, family and notification screens (part P20) get from Koin. */
val settingsModule = module {
    single<NotificationUseCases> { NotificationSettingsRepositoryImpl(get()) }
    single { LoginPromptHelper(get()) }
    single<FeedbackEndpoint> { FeedbackRepository(get()) }
    viewModel { ActionSource(get()) }
}
