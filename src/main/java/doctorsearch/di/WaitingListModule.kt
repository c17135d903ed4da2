package doctorsearch.di

import app.doctor.search.WaitingListBaseViewModel
import app.doctor.search.WaitingListViewModelImpl
import doctor.search.domain.AppointmentRepository
import doctor.search.domain.AppointmentRepositoryImpl
import me.ondoc.patient.libs.network.appointment.data.AppointmentEndpoints
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

/** The doctor search's waiting list (J20): its endpoints, repository and the sheet's view model. */
val waitingListModule = module {
    single { get<Retrofit>().create(AppointmentEndpoints::class.java) }
    factory<AppointmentRepository> { AppointmentRepositoryImpl(get()) }
    viewModel<WaitingListBaseViewModel> { params -> WaitingListViewModelImpl(params.get(), get()) }
}
