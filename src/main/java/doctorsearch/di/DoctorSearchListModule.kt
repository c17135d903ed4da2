package doctorsearch.di

import branches.FetchAllEmcBranchesUseCase
import branches.FetchAllEmcBranchesUseCaseImpl
import city.CitySelectionEventsSource
import clinicselection.ClinicSelectionEventsSource
import doctor.UpdateDoctorFavoriteStatusUseCase
import doctor.UpdateDoctorFavoriteStatusUseCaseImpl
import me.ondoc.patient.libs.network.appointment.data.AppointmentEndpoints
import me.ondoc.patient.libs.network.doctorsearch.data.DoctorSearchEndpoints
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * What the doctor search's module (`doctorsearch.di.module`) takes from other modules and no
 * other module of the code defines: its endpoints, the favourite and EMC branches use cases, the
 * city and clinic pickers' event sources, the found doctor's details.
 */
val doctorSearchListModule = module {
    single { get<Retrofit>().create(DoctorSearchEndpoints::class.java) }
    single { get<Retrofit>().create(AppointmentEndpoints::class.java) }
    factory<FetchAllEmcBranchesUseCase> { FetchAllEmcBranchesUseCaseImpl(get()) }
    factory<UpdateDoctorFavoriteStatusUseCase> { UpdateDoctorFavoriteStatusUseCaseImpl(get()) }
    single { CitySelectionEventsSource() }
    single { ClinicSelectionEventsSource() }
    factory<doctors.FetchDoctorDetailsUseCase> { doctors.FetchDoctorDetailsUseCaseImpl(get()) }
}
