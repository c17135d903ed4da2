/*
 * Registers the medical card's dependencies in one Koin module. Retrofit builds the card and
 * patient-note endpoints, and singletons hold the records repository and an event view model.
 * Factories give a new comments use case and note-details use case on each injection. Each view
 * model takes its first argument from the parameters passed where it is injected, and two of them
 * also get the Destination-qualified binding.
 */
package garneZo

import app.garnezo.MedDataDetailsViewModel
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.MedicalCardEndpoints
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import repository.GarneZoRecordsRepository
import repository.UseCases
import retrofit2.Retrofit
import viewmodels.ConclusionViewModelImpl
import viewmodels.DownloadImagesViewModelImpl

/** What the medical card's screens get from Koin. */
val garneZoModule = module {
    single<MedicalCardEndpoints> { get<Retrofit>().create(MedicalCardEndpoints::class.java) }
    // Anything asking for UseCases gets this one GarneZoRecordsRepository, with its constructor
    // argument resolved from Koin.
    single<UseCases> { GarneZoRecordsRepository(get()) }
    single { viewmodel.EventViewModel() }
    factory<selvivik.comments.FetchCommentsUseCase> { selvivik.comments.FetchCommentsUseCaseImpl(get()) }
    single<me.ondoc.patient.libs.medical.card.data.MedicalCardPatientNotesEndpoints> { get<Retrofit>().create(me.ondoc.patient.libs.medical.card.data.MedicalCardPatientNotesEndpoints::class.java) }
    viewModel { params -> app.garnezo.GarneZoViewModelImpl(params.get(), get(), get(Destination.qualifier())) }
    factory<repository.NoteSource> { repository.FetchMedicalCardPatientNoteDetailsUseCaseImpl(get()) }
    viewModel { params -> MedDataDetailsViewModel(params.get(), get(Destination.qualifier())) }
    viewModel { params -> DownloadImagesViewModelImpl(params.get()) }
    viewModel { params -> ConclusionViewModelImpl(params.get()) }
}
