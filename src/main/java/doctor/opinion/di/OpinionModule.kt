/*
 * Registers the second opinion's dependencies with Koin: Retrofit-created endpoint services, the
 * use cases and interactors bound to their interfaces, a BookingFlow assembled from its step
 * handlers, and three view models. The endpoints and EffectBlocker are singletons. Use cases,
 * interactors and the flow are factories, so each injection gets a new instance. Each view model
 * takes one argument from the caller's parameters and another from the binding under
 * Destination.qualifier().
 */
package doctor.opinion.di

import booking.core.BelsaTraFlowInteractor
import booking.core.StartBelsaTraFlowUseCase
import booking.core.TermsInteractor
import booking.flow2.BookingFlow
import booking.step.AcceptTermsStep
import booking.step.ConfirmPersonalInfoStep
import booking.step.ConfirmPhoneStepHandler
import booking.step.InitialStepHandler
import booking.step.IxbeDexStepHandler
import booking.step.PaymentStepHandler
import booking.step.SelectDoctorStepHandler
import booking.step.SelectServiceStepHandler
import booking.step.SubmitRequestStepHandler
import chats.FetchDoctorChatRoomUseCase
import doctor.opinion.domain.AvailableOpinionServicesUseCase
import doctor.opinion.domain.BelsaTraTermsInteractorImpl
import doctor.opinion.domain.FetchAllAvailableBelsaTraServicesUseCaseImpl
import doctor.opinion.domain.FetchAllAvailableDoctorsUseCaseImpl
import doctor.opinion.domain.FetchBelsaTraConfirmationStepsLeftUseCase
import doctor.opinion.domain.FetchBelsaTraConfirmationStepsLeftUseCaseImpl
import doctor.opinion.domain.FetchClinicGroupsWithOpinionServiceUseCase
import doctor.opinion.domain.FetchClinicGroupsWithOpinionServiceUseCaseImpl
import doctor.opinion.domain.OpinionServiceDetailsSource
import doctor.opinion.domain.RequestBelsaTraPaymentUseCase
import doctor.opinion.domain.RequestBelsaTraPaymentUseCaseImpl
import doctor.opinion.domain.StartBelsaTraFlowUseCaseImpl
import doctor.opinion.domain.SubmitBelsaTraRequestUseCase
import doctor.opinion.domain.SubmitBelsaTraRequestUseCaseImpl
import doctor.opinion.requestsuccess.RequestSuccessBaseViewModel
import doctor.opinion.requestsuccess.RequestSuccessViewModelImpl
import gu.EffectBlocker
import l30.AcceptTermsBaseViewModel
import l30.AcceptTermsViewModelImpl
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.libs.network.doctors.online.data.SelroTixEndpoints
import me.ondoc.patient.libs.network.opinion.data.OpinionEndpoints
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

/** The second opinion: its endpoints, use cases, the flow with its step handlers, its screens. */
val opinionModule = module {
    // Resolution fails unless a Retrofit instance is present in the Koin graph; the created
    // service is then reused as a singleton.
    single { get<Retrofit>().create(OpinionEndpoints::class.java) }
    single { get<Retrofit>().create(SelroTixEndpoints::class.java) }
    factory<TermsInteractor> { BelsaTraTermsInteractorImpl(get()) }
    factory<FetchClinicGroupsWithOpinionServiceUseCase> { FetchClinicGroupsWithOpinionServiceUseCaseImpl(get()) }
    factory<OpinionServiceDetailsSource> { FetchAllAvailableDoctorsUseCaseImpl(get()) }
    // Both get() calls are resolved by the types of the constructor's parameters, in their order.
    factory<AvailableOpinionServicesUseCase> { FetchAllAvailableBelsaTraServicesUseCaseImpl(get(), get()) }
    factory<FetchBelsaTraConfirmationStepsLeftUseCase> { FetchBelsaTraConfirmationStepsLeftUseCaseImpl(get()) }
    factory<RequestBelsaTraPaymentUseCase> { RequestBelsaTraPaymentUseCaseImpl(get()) }
    factory<SubmitBelsaTraRequestUseCase> { SubmitBelsaTraRequestUseCaseImpl(get()) }
    // Registered under its own class with no interface binding; the doctor package's typealias
    // names this same type, so injections under either name resolve here.
    factory { FetchDoctorChatRoomUseCase(get()) }
    // Written with fully qualified names and bound to the booking.core interface, so injections
    // ask for that interface.
    factory<booking.core.FetchBelsaTraSpecializationsUseCase> { doctor.opinion.domain.FetchBelsaTraSpecializationsUseCaseImpl(get(), get()) }
    factory<BelsaTraFlowInteractor> {
        // Every get() inside is resolved when the flow is built. As a factory, each
        // BelsaTraFlowInteractor injection builds new handlers, so no handler instance is shared
        // between two flows.
        BookingFlow(
            confirmPersonalInfoStepHandler = ConfirmPersonalInfoStep(get()),
            confirmPhoneStepHandler = ConfirmPhoneStepHandler(),
            ixbeDexStepHandler = IxbeDexStepHandler(get()),
            acceptTermsStepHandler = AcceptTermsStep(get()),
            selectSpecializationStepHandler = InitialStepHandler(),
            selectServiceStepHandler = SelectServiceStepHandler(get()),
            selectDoctorStepHandler = SelectDoctorStepHandler(get(), get(), get()),
            paymentStepHandler = PaymentStepHandler(get()),
            submitRequestStepHandler = SubmitRequestStepHandler(get()),
        )
    }
    factory<StartBelsaTraFlowUseCase> { StartBelsaTraFlowUseCaseImpl(get()) }
    // A single, so every resolution returns the same EffectBlocker instance.
    single { EffectBlocker() }
    // The caller must supply one parameter, used as the first constructor argument.
    viewModel<AcceptTermsBaseViewModel> { params ->
        AcceptTermsViewModelImpl(params.get(), get(Destination.qualifier()), get(), get())
    }
    // Here the caller's parameter is the last constructor argument, not the first.
    viewModel<RequestSuccessBaseViewModel> { params ->
        RequestSuccessViewModelImpl(get(Destination.qualifier()), get(), params.get())
    }
    // The class is named in full with the app.doctor.select package; the caller's parameter comes
    // first.
    viewModel<app.doctor.select.SelectDoctorViewModel> { params ->
        app.doctor.select.SelectDoctorViewModelImpl(params.get(), get(Destination.qualifier()), get(), get(), get())
    }
}
