/*
 * Registers the appointment booking graph with Koin: Retrofit endpoint proxies, the fetchers and
 * use cases built on them, the flow's step handlers, the step router and the screens' view models.
 * Endpoint proxies and the router are singles, shared by every caller. Fetchers, use cases and
 * handlers are factories, so each request builds a new instance. Every get() is resolved by type
 * from the running Koin graph when a definition is first requested, not when the module is loaded.
 * View models take their caller's parameters through params.get() and the definition registered
 * under Destination's qualifier.
 */
package app.appointment.booking

import app.appointment.steps.AcceptTermsStepHandler
import app.appointment.steps.AppointmentBookingSuccessStepHandler
import app.appointment.steps.AppointmentPaymentStepHandler
import app.appointment.steps.AppointmentSummaryStepHandler
import app.appointment.steps.ConfirmPersonalInfoStepHandler
import app.appointment.steps.ConfirmPhoneStepHandler
import app.appointment.steps.DiagnosticSummaryStepHandler
import app.appointment.steps.FillQuestionnaireSurveyStepHandler
import app.appointment.steps.IxbeDexStepHandler
import app.appointment.steps.PassEsiaVerificationStepHandler
import app.appointment.steps.ProceedStepHandler
import app.appointment.steps.Processor
import app.appointment.steps.SelectAppointmentTypeStepHandler
import app.appointment.steps.SelectDiagnosticCityStepHandler
import app.appointment.steps.SelectDiagnosticDirectionStepHandler
import app.appointment.steps.SelectDiagnosticTypeStepHandler
import app.appointment.steps.SelectPrimaryCardStepHandler
import app.appointment.steps.SelectServiceStepHandler
import app.appointment.steps.SelectSpecializationStepHandler
import app.appointment.steps.TerminalStepHandler
import availability.FetchAvailableClinics
import availability.FetchAvailableClinicsImpl
import clinic.ClinicTermsFetcher
import clinic.ClinicTermsFetcherImpl
import clinic.FetchClinic
import clinic.FetchClinicImpl
import clinicappointments.FetchClinicSupportedAppointmentTypes
import clinicappointments.FetchClinicSupportedAppointmentTypesImpl
import doctorappointments.FetchDoctorSupportedAppointmentTypes
import doctorappointments.FetchDoctorSupportedAppointmentTypesImpl
import doctorclinics.FetchAllDoctorClinics
import doctorclinics.FetchAllDoctorClinicsImpl
import eventdetails.EventDetailsFetcher
import eventdetails.EventDetailsFetcherImpl
import fetch.FetchClinicIds
import fetch.FetchClinicIdsImpl
import fetch.FetchClinics
import fetch.FetchClinicsImpl
import flavor.isEmc
import i20.AvailableClinicsUseCase
import i20.AvailableClinicsUseCaseImpl
import i20.AvailableDoctorServicesFetcher
import i20.DoctorServicesFetcher
import i20.FetchAllServicesForDoctorUseCaseImpl
import i20.FetchAvailableDoctorServicesUseCaseImpl
import i20.SpecializationsChecker
import i20.SpecializationsCheckerImpl
import me.ondoc.patient.libs.network.booking.data.BookingEndpoints
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import confirmation.ConfirmationBaseViewModel
import confirmation.ConfirmationViewModelImpl
import me.ondoc.patient.core.navigation.Destination
import payment.CheckIsPrimaryCardSavedUseCase
import payment.CheckIsPrimaryCardSavedUseCaseImpl
import retrofit2.Retrofit
import usecases.FetchAllCitiesUseCase
import usecases.FetchAllCitiesUseCaseImpl
import usecases.FetchAllDirectionsUseCase
import usecases.FetchAllDirectionsUseCaseImpl

/**
 * The appointment booking flow: its step router as [AppointmentBookingFlow], the step handlers and
 * the use cases they read. Whether the flow runs as the EMC build's (a clinic entry then starts
 * with the primary card) is the build's flavor.
 */
val appointmentBookingModule = module {
    // One proxy per Koin container; building it needs a Retrofit definition in the graph, resolved
    // the first time BookingEndpoints is requested.
    single { get<Retrofit>().create(BookingEndpoints::class.java) }
    // Each binding is keyed by its interface, so code must ask for ClinicTermsFetcher and the rest
    // by that type; asking for an Impl class finds no definition.
    factory<ClinicTermsFetcher> { ClinicTermsFetcherImpl(get()) }
    factory<EventDetailsFetcher> { EventDetailsFetcherImpl(get()) }
    factory<FetchAvailableClinics> { FetchAvailableClinicsImpl(get()) }
    factory<AvailableClinicsUseCase> { AvailableClinicsUseCaseImpl(get()) }
    factory<FetchClinics> { FetchClinicsImpl(get()) }
    factory<FetchClinic> { FetchClinicImpl(get()) }
    factory<FetchClinicIds> { FetchClinicIdsImpl(get()) }
    factory<FetchClinicSupportedAppointmentTypes> { FetchClinicSupportedAppointmentTypesImpl(get()) }
    factory<FetchDoctorSupportedAppointmentTypes> { FetchDoctorSupportedAppointmentTypesImpl(get()) }
    factory<FetchAllDoctorClinics> { FetchAllDoctorClinicsImpl(get()) }
    factory<FetchAllCitiesUseCase> { FetchAllCitiesUseCaseImpl(get()) }
    factory<FetchAllDirectionsUseCase> { FetchAllDirectionsUseCaseImpl(get()) }
    factory<CheckIsPrimaryCardSavedUseCase> { CheckIsPrimaryCardSavedUseCaseImpl(get()) }
    // The two get() calls resolve to whatever types this constructor declares, in order; adding a
    // parameter needs one more get() here.
    factory<AvailableDoctorServicesFetcher> { FetchAvailableDoctorServicesUseCaseImpl(get(), get()) }
    factory<DoctorServicesFetcher> { FetchAllServicesForDoctorUseCaseImpl(get(), get()) }
    factory<SpecializationsChecker> { SpecializationsCheckerImpl(get()) }
    factory<timeslots.FetchDoctorSlots> { timeslots.FetchDoctorSlotsImpl(get()) }
    factory<usecases.ReserveAppointmentUseCase> { usecases.ReserveAppointmentUseCaseImpl(get()) }
    factory<usecases.ConfirmAppointmentUseCase> { usecases.ConfirmAppointmentUseCaseImpl(get()) }

    // Although each handler is a factory, the router below is a single, so the handlers it
    // receives are built once with it and reused for the life of the container.
    factory { SelectPrimaryCardStepHandler(get()) }
    factory { SelectAppointmentTypeStepHandler(get(), get(), get(), get(), get(), get(), get()) }
    factory { ConfirmPersonalInfoStepHandler(get(), get()) }
    factory { ConfirmPhoneStepHandler() }
    factory { FillQuestionnaireSurveyStepHandler(get()) }
    // isEmc() is read each time this handler is built, so the handler gets the build's flavor as a
    // plain flag.
    factory { SelectSpecializationStepHandler(get(), isEmc()) }
    factory { SelectServiceStepHandler(get(), get(), get()) }
    // The select time step. Its five get() calls resolve ReserveAppointmentUseCase,
    // PatientVerificationRepository, FetchClinic, FetchAvailableClinics and
    // AvailableDoctorServicesFetcher, and every one must have a definition in the graph.
    factory { Processor(get(), get(), get(), get(), get()) }
    factory { IxbeDexStepHandler(get(), get(), get(), get()) }
    // Needs the same PatientVerificationRepository as Processor, to skip the check for a patient
    // already verified.
    factory { PassEsiaVerificationStepHandler(get()) }
    factory { AcceptTermsStepHandler(get()) }
    factory { AppointmentSummaryStepHandler() }
    factory { AppointmentPaymentStepHandler() }
    factory { AppointmentBookingSuccessStepHandler(get()) }
    factory { SelectDiagnosticTypeStepHandler() }
    factory { SelectDiagnosticCityStepHandler(get()) }
    factory { SelectDiagnosticDirectionStepHandler(get()) }
    factory { DiagnosticSummaryStepHandler() }
    factory { ProceedStepHandler() }
    factory { TerminalStepHandler() }
    // A single, so every screen that injects AppointmentBookingFlow drives the same router.
    // isEmc() is read once, when it is first created. It takes the flag and 21 resolved arguments:
    // 13 on the first line and 8 on the second.
    single<AppointmentBookingFlow> {
        AppointmentBookingStepRouter(
            isEmc(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(),
        )
    }
    factory<StartBookingFromDoctorSearchUseCase> { StartAppointmentBookingFromDoctorSearchUseCaseImpl(get()) }
    // The third argument, FetchClinicUseCase, is built here around a resolved dependency rather
    // than looked up in the graph, so a new one is made with each use case.
    factory<StartAppointmentBookingUseCase> { StartAppointmentBookingFromClinicUseCaseImpl(get(), get(), clinicusecase.FetchClinicUseCase(get())) }
    single { get<Retrofit>().create(app.diagnostic.DiagnosticEndpoints::class.java) }
    factory { app.diagnostic.SendRequest(get()) }
    // params.get() takes a value the caller passes when it requests the view model; a request
    // without it fails at creation.
    viewModel { params -> diagnostics.DiagnosticLiteStepViewModel(params.get(), get(), get(Destination.qualifier())) }
    viewModel { diagnostics.DiagnosticSearchViewModel(get(), get(), get(Destination.qualifier())) }
    viewModel { params -> app.clinic.select.AppointmentTypeSelectionViewModelImpl(params.get(), get(), get(), get(Destination.qualifier())) }
    factory { timeslots.FetchAvailableDates(get()) }
    factory { timeslots.FetchAvailableTickets(get()) }
    // Bound to AppointmentBookingViewModel, so it must be requested by that type.
    // FetchClinicChatRoom, CustomNavigation and ThirdPartyChatInteractor are built inline, so each
    // view model gets its own. CustomNavigation shares the Destination-qualified definition that
    // the view model also receives.
    viewModel<appointment.booking.AppointmentBookingViewModel> { params ->
        appointment.booking.SelectTimeViewModelImpl(
            params.get(), get(Destination.qualifier()), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            clinicchat.FetchClinicChatRoom(), customnavigation.CustomNavigation(get(Destination.qualifier())), get(), get(),
            thirdpartychat.ThirdPartyChatInteractor(get()),
        )
    }
    // The time step's doctor picker: the doctor chosen so far, the first page of doctors and the course's mode.
    viewModel<app.timeselect.reducer.PickDoctorViewModel> { params ->
        app.timeselect.reducer.SelectDoctorViewModel(params.get(), params.get(), params.get(), get(), get())
    }
    // No type is given, so this is found by its own class. FetchAppointmentTermsUseCase is built
    // inline for each view model.
    viewModel { params ->
        appointment.confirm.AppointmentConfirmationViewModel(
            get(), get(), params.get(), get(), get(), usecases.FetchAppointmentTermsUseCase(get()), get(Destination.qualifier()),
        )
    }
    // This SelectTimeViewModelImpl belongs to another package than the one bound above and is
    // requested through app.selecttime.SelectTimeViewModel.
    viewModel<app.selecttime.SelectTimeViewModel> { params ->
        app.selecttime.SelectTimeViewModelImpl(params.get(), get(), get(), get(Destination.qualifier()), get())
    }
    viewModel<app.booking.mapping.SelectServiceViewModel> { params ->
        app.booking.mapping.SelectServiceViewModelImpl(params.get(), get(Destination.qualifier()), get(), get(), get(), get())
    }
    // Requested as ConfirmationBaseViewModel; the caller's parameter is the first constructor
    // argument.
    viewModel<ConfirmationBaseViewModel> { params ->
        ConfirmationViewModelImpl(params.get(), get(), get(), get(), get(Destination.qualifier()))
    }
}
