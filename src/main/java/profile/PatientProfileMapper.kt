package profile

import app.format.formatPhone
import app.profile.PatientProfile
import me.ondoc.data.models.NamedPerson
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

    /** The patient's names as a named person. */
    fun toNamedPerson(profile: PatientProfile): NamedPerson = object : NamedPerson {
        override val name: String? = profile.firstName
        override val surname: String? = profile.lastName
        override val patronymic: String? = profile.middleName
    }

    fun module(): Module = module {
        single { UserLoggedIdStoreImpl() } binds arrayOf(UserLoggedIdStore::class, UserIdProvider::class)
    }
}
