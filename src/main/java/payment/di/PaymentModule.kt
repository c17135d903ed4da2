package payment.di

import me.ondoc.patient.libs.network.payment.data.PaymentEndpoints
import app.invoice.CardRemover
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import billing.RefundsRepository
import billing.RefundsRepositoryImpl
import org.koin.dsl.binds
import payment.BankPaymentViewModel
import payment.PaymentFlowViewModel
import payment.SbpDialogViewModelImpl
import payment.SbpPaymentEventsChannel
import payment.SbpPaymentEventsDispatcher
import payment.SbpPaymentEventsDispatcherImpl
import payment.PaymentViewModelImpl
import org.koin.dsl.module
import retrofit2.Retrofit
import payment.ApplyBonusesViewModelImpl
import payment.MarketingDiscountEventsChannel
import payment.MarketingDiscountEventsDispatcher
import payment.MarketingDiscountEventsDispatcherImpl
import savedcards.DeleteSavedCardUseCase
import usecase.ApplyBonusesUseCase
import savedcards.DeleteSavedCardUseCaseImpl
import savedcards.MakeCardAsPrimaryUseCaseImpl

val module: Module = module {
    // One shared PaymentEndpoints proxy, created from the Retrofit that Koin provides.
    single<PaymentEndpoints> {
        get<Retrofit>().create(PaymentEndpoints::class.java)
    }
    factory<DeleteSavedCardUseCase> { DeleteSavedCardUseCaseImpl(get()) }
    factory<CardRemover> { MakeCardAsPrimaryUseCaseImpl(get()) }
    // The card form's payments (the new card, its 3-D Secure answer, a saved card).
    single<app.payment.api.PaymentRepository> { app.payment.view.CardPaymentRepository(get<repository.UseCases>()) }
    // An analyses order's payment (the billing interactor's).
    factory<mellenia.MelleNiaInteractor> { mellenia.MelleNiaInteractorImpl(get()) }
    // The channel what the bonuses' screen applied reaches the payment screen through (the
    // payment's view models are app.finances.di's).
    single<MarketingDiscountEventsDispatcherImpl> { MarketingDiscountEventsDispatcherImpl() } binds
        arrayOf(MarketingDiscountEventsDispatcher::class, MarketingDiscountEventsChannel::class)
}
