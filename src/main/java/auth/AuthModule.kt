package auth

import me.ondoc.patient.data.PatientEndpoints
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import pincode.PinStorage
import pincode.PinStorageImpl
import repository.AppRouter
import repository.AuthInteractor
import retrofit2.Retrofit
import storage.KeyValueStorage
import storage.PreferencesStorage

/** Sign-in: the kept session and settings, the server's endpoints, the auth use cases, the PIN. */
val authModule = module {
    single<KeyValueStorage> { PreferencesStorage(androidContext()) }
    single { get<Retrofit>().create(PatientEndpoints::class.java) }
    single<AppRouter> { AuthInteractor(get(), get()) }
    single<PinStorage> { PinStorageImpl(get()) }
}
