package profile

import app.format.formatPhone
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import session.UserIdProvider
import session.UserLoggedIdStore
import session.UserLoggedIdStoreImpl

/** The signed-in patient. */
object PatientProfileMapper {

    /** One store of the signed-in user's ID, which sign-in writes and the rest of the app reads. */
    /** A phone login as it is shown ("+7 900 123-45-67"). */
    fun map(login: String): String = formatPhone(login)

    fun module(): Module = module {
        single { UserLoggedIdStoreImpl() } binds arrayOf(UserLoggedIdStore::class, UserIdProvider::class)
    }
}
