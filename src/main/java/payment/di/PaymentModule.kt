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
    // The payment screen's view model (its module in app/finances/di waits for the billing
    // repositories; this reads the endpoints itself meanwhile).
    viewModel<PaymentFlowViewModel> { params ->
        PaymentViewModelImpl(get(), get(Destination.qualifier()), params.get(), get(), get(), get(), get(), get())
    }
    // The fast payment's sheet and the channel its events reach the payment screen through.
    single<SbpPaymentEventsDispatcherImpl> { SbpPaymentEventsDispatcherImpl() } binds
        arrayOf(SbpPaymentEventsDispatcher::class, SbpPaymentEventsChannel::class)
    factory<RefundsRepository> { RefundsRepositoryImpl(get()) }
    // The bonuses' screen and the channel what it applied reaches the payment screen through.
    single<MarketingDiscountEventsDispatcherImpl> { MarketingDiscountEventsDispatcherImpl() } binds
        arrayOf(MarketingDiscountEventsDispatcher::class, MarketingDiscountEventsChannel::class)
    factory { ApplyBonusesUseCase(get()) }
    viewModel<ApplyBonusesViewModelImpl> { params ->
        ApplyBonusesViewModelImpl(params.get(), get(Destination.qualifier()), get(), get())
    }
    viewModel<BankPaymentViewModel> { params ->
        SbpDialogViewModelImpl(get(), params.get(), get<RefundsRepository>(), get())
    }
}
