package doctor

import me.ondoc.patient.core.navigation.Destination
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** The doctor's profile (`Destination.DoctorProfile`) and its clinic on the map. */
val doctorProfileScreenModule = module {
    single { DoctorClinicOnMapHolder() }
    viewModel { params -> DoctorProfileViewModel(params.get(), get(), get(), get(Destination.navigationQualifier), get()) }
}
