package repository

import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * The facade, in the start's module list after the app's own definitions: built on the app's own clinic,
 * family, doctors-online and counters use cases (separate instances, as its comment asks), and
 * bound to the interfaces no other definition holds, so that the medical card's repositories it
 * builds (AllergyRepositoryImpl, VaccinationRepository, CommentRepositoryImpl,
 * ConsultationRepository, ...) serve whoever asks for them.
 */
val patientDataFacadeModule = module {
    // The doctors-online use cases the facade forwards to (no other definition has them).
    single<SelroTixUsecases> { SelroTixRepository(get()) }
    single {
        PatientDataFacade(
            patientInteractor = get(),
            patientSecurityInteractor = get(),
            patientClinicUseCases = get(),
            patientFamilyUsecases = get(),
            patientSelroTixUsecases = get(),
            countersInteractor = get(),
            chestAsync = get(),
            clinicReviewedEventsDispatcher = get(),
            clinicEndpoints = get(),
            endpoints = get(),
            chest = get(),
        )
    } binds arrayOf(
        AllergyRepository::class, VaccinationRepository2::class, CommentRepository::class, ConsultationRecordRepository::class,
        ExaminationRepository::class, NoteRepository::class, PelneZaRepository2::class, MedicineRepository::class,
        MedicalRecordUseCases::class, SignatureValidationRepository::class, ClinicStatisticsRepository::class,
        SendClinicReviewType::class, SurveyUseCases::class, ProfileUseCases::class, TimeZoneUseCases::class,
        PressureRepositoryType::class, WeightsRepositoryType::class, ChatRoomRepository::class, DoctorsPageRepositoryType::class,
        SearchClinicsType::class, SearchDoctorsRepositoryType::class, domain.AuthRepository::class,
    )
}
