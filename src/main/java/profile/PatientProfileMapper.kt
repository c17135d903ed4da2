package profile

import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import session.UserIdProvider
import session.UserLoggedIdStore
import session.UserLoggedIdStoreImpl

/** The signed-in patient. */
object PatientProfileMapper {

    /** One store of the signed-in user's ID, which sign-in writes and the rest of the app reads. */
    fun module(): Module = module {
        single { UserLoggedIdStoreImpl() } binds arrayOf(UserLoggedIdStore::class, UserIdProvider::class)
    }
}
