package confirmphone

import app.confirmation.ConfirmationEventsDispatcher
import app.confirmation.ConfirmationEventsSource
import app.countrycode.CountryCodeEventsSource
import app.family.PatientSecurityInteractor
import app.family.PatientSecurityInteractorImpl
import kotlinx.coroutines.flow.emptyFlow
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.libs.network.users.data.UsersEndpoints
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import phonecode.ConfirmPhoneCodeViewModel
import retrofit2.Retrofit

/** The phone confirmation in a flow and its code screen, with the account's contact changes. */
val confirmPhoneModule = module {
    single { get<Retrofit>().create(UsersEndpoints::class.java) }
    factory<PatientSecurityInteractor> { PatientSecurityInteractorImpl(get(), get()) }
    // One dispatcher: the code screen sends to it, the screen that opened it listens.
    single { ConfirmationEventsDispatcher() } bind ConfirmationEventsSource::class
    // The code has no country picker: no selection ever comes, and the prefix stays.
    single { CountryCodeEventsSource { emptyFlow() } }
    viewModel<ConfirmPhoneBaseViewModel> { params ->
        ConfirmationPhoneViewModelImpl(params.get(), get(Destination.qualifier()), get(), get(), get(), get(), get())
    }
    viewModel { params -> ConfirmPhoneCodeViewModel(params.get(), get(Destination.qualifier()), get(), get()) }
}
