package usecases

import repository.AppRouter
import repository.ChatRepository
import repository.ClinicRepository

/** The use cases the clinic screens' presenters share: the app's, the clinics' and the chats'. */
interface UseCases : AppRouter, ClinicRepository, ChatRepository

/** [UseCases] from the app's, the clinics' and the chats' own. */
class ClinicScreenUseCases(app: AppRouter, clinics: ClinicRepository, chats: ChatRepository) :
    UseCases, AppRouter by app, ClinicRepository by clinics, ChatRepository by chats
