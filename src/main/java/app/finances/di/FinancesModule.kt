/*
 * Tells Koin how to build the payment and billing objects. Each repository, interactor and API
 * client is a factory built from PaymentEndpoints, and some also take the PaymentsRepositoryApi
 * and PaymentsRemote factories, so every resolution yields fresh instances. Four state holders are
 * singles, each also bound under two interfaces so that different consumers receive the same
 * object. For example, the SBP dispatcher reaches the bank-list dialog as a dispatcher and the
 * payment screen as a channel. Three screen view models take their screen argument as the first
 * Koin parameter and resolve everything else from the container.
 */
package app.finances.di

import mellenia.MelleNiaInteractor
import androidx.lifecycle.SavedStateHandle
import app.appointment.booking.AppointmentBookingFlow
import auth.AuthRepository
import billing.BillingInteractor
import billing.BillingInteractorImpl
import billing.BonusesRepository
import billing.BonusesRepositoryImpl
import billing.CardsRepository
import billing.CardsRepositoryImpl
import billing.InvoicesRepository
import billing.InvoicesRepositoryImpl
import billing.OrdersRepository
import billing.OrdersRepositoryImpl
import billing.PaymentsInteractor
import billing.PaymentsInteractorImpl
import billing.PaymentsRemote
import billing.PaymentsRemoteImpl
import billing.PaymentsRepository
import billing.PaymentsRepositoryApi
import billing.PaymentsRepositoryApiImpl
import billing.PaymentsRepositoryImpl
import billing.ReceiptsApiImpl
import billing.ReceiptsRepository
import billing.ReceiptsRepositoryImpl
import billing.RefundsRepository
import billing.RefundsRepositoryImpl
import billing.SubscriptionsRepository
import billing.SubscriptionsRepositoryImpl
import billing.TransactionsRepository
import billing.TransactionsRepositoryImpl
import billing.WalletRepository
import billing.WalletRepositoryImpl
import booking.core.BelsaTraFlowInteractor
import app.invoice.CardRemover
import app.invoice.ClinicBalanceTopUp
import app.invoice.InvoicePayment
import app.invoice.InvoicesApi
import app.invoice.ReceiptsApi
import app.invoice.RefundsApi
import app.invoice.SelectionProvider
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.libs.network.payment.data.PaymentEndpoints
import me.ondoc.platform.config.JsonConfig
import app.navigation2.Navigator
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import org.koin.dsl.module
import payment.ActionListener
import payment.ApplyBonusesState
import payment.ApplyBonusesViewModelImpl
import payment.BankPaymentViewModel
import payment.PaymentFlowViewModel
import payment.MarketingDiscountEventsChannel
import payment.MarketingDiscountEventsDispatcher
import payment.PaymentModeController
import payment.PaymentModeListener
import payment.PaymentModeStateListener
import payment.PaymentStatus
import payment.PaymentViewModel
import payment.PaymentViewModel2
import payment.PaymentViewModelImpl
import payment.SbpDialogViewModelImpl
import payment.SbpPaymentEventsChannel
import payment.SbpPaymentEventsDispatcher
import payment.SbpPaymentEventsDispatcherImpl
import payment.SessionStore
import payment.WalletStore
import session.SessionHolder
import app.ui.TimeZoneProvider

// Koin definitions for the payment repositories, shared payment state holders and payment screens.
public val financesModule: Module = module { registerFinancesDefinitions() }

/**
 * Builds the interactor. PaymentsRepositoryApi and PaymentsRemote are factories, so this
 * interactor gets its own new instances of both rather than sharing them with the orders or cards
 * repositories.
 */
private fun createPaymentInteractor(scope: Scope, params: ParametersHolder): PaymentsInteractor =
    PaymentsInteractorImpl(
        scope.get<PaymentEndpoints>(),
        scope.get<PaymentsRepositoryApi>(),
        scope.get<PaymentsRemote>()
    )

/**
 * Every builder has the same (Scope, ParametersHolder) shape, so each definition lambda can pass
 * its receiver and its parameters straight through.
 */
private fun createPaymentCardsRepository(scope: Scope, params: ParametersHolder): PaymentsRepository =
    PaymentsRepositoryImpl(scope.get<PaymentEndpoints>())

/**
 * Needs six collaborators; the TransactionsRepository among them is a new
 * TransactionsRepositoryImpl from its factory definition.
 */
private fun createCheckoutInteractor(scope: Scope, params: ParametersHolder): BillingInteractor =
    BillingInteractorImpl(
        scope.get<InvoicesApi>(),
        scope.get<MelleNiaInteractor>(),
        scope.get<InvoicePayment>(),
        scope.get<TransactionsRepository>(),
        scope.get<AuthRepository>(),
        scope.get<PaymentEndpoints>()
    )

private fun createPaymentMethodsRepository(scope: Scope, params: ParametersHolder): TransactionsRepository =
    TransactionsRepositoryImpl(scope.get<PaymentEndpoints>())

/**
 * Returns BonusesRepositoryImpl; ApplyBonusesViewModelImpl gets its repository from this factory.
 */
private fun createCardRepository(scope: Scope, params: ParametersHolder): BonusesRepository =
    BonusesRepositoryImpl(scope.get<PaymentEndpoints>())

private fun createOrdersRepository(scope: Scope, params: ParametersHolder): WalletRepository =
    WalletRepositoryImpl(scope.get<PaymentEndpoints>())

/**
 * SessionStore has no dependencies. As a single it is created on first request and afterwards
 * handed out whether SessionStore, SessionHolder or SelectionProvider is asked for.
 */
private fun createUserSessionHolder(scope: Scope, params: ParametersHolder): SessionStore = SessionStore()

/**
 * One PaymentModeController is shared by whoever resolves it as PaymentModeListener or
 * PaymentModeStateListener.
 */
private fun createNavigationStore(scope: Scope, params: ParametersHolder): PaymentModeController =
    PaymentModeController()

/**
 * Returns the concrete SbpPaymentEventsDispatcherImpl so the single can be bound to both the
 * dispatcher and the channel interface.
 */
private fun createBonusState(scope: Scope, params: ParametersHolder): SbpPaymentEventsDispatcherImpl =
    SbpPaymentEventsDispatcherImpl()

/**
 * Registered with single rather than viewModel, so one PaymentViewModel2 lives as long as the Koin
 * container instead of one screen's view model store.
 */
private fun createFinancesState(scope: Scope, params: ParametersHolder): PaymentViewModel2 = PaymentViewModel2()

/**
 * Builds the main payment screen model. The SBP channel it receives is the same single object that
 * SbpDialogViewModelImpl receives as its dispatcher.
 */
private fun createPaymentViewModel(scope: Scope, params: ParametersHolder): PaymentFlowViewModel {
    // Destructuring reads the first Koin parameter as the Payment destination, so the caller must
    // pass it when requesting the view model.
    val (payment: Destination.Finances.Payment) = params
    val savedStateHandle: SavedStateHandle = scope.get()
    // The qualifier must match the one the Navigator was registered under; an unqualified get
    // would look for a different definition.
    val navigator: Navigator<Destination> = scope.get(Destination.qualifier())
    val appointmentBookingFlow: AppointmentBookingFlow = scope.get()
    val belsaTraFlowInteractor: BelsaTraFlowInteractor = scope.get()
    val sbpPaymentEventsChannel: SbpPaymentEventsChannel = scope.get()
    return PaymentViewModelImpl(
        savedStateHandle,
        navigator,
        payment,
        scope.get<PaymentEndpoints>(),
        appointmentBookingFlow,
        belsaTraFlowInteractor,
        sbpPaymentEventsChannel,
        scope.get<MarketingDiscountEventsChannel>(),
    )
}

/**
 * CardsRepositoryImpl gets new PaymentsRemote and endpoint objects each time.
 */
private fun createPaymentStatusRepository(scope: Scope, params: ParametersHolder): CardsRepository =
    CardsRepositoryImpl(
        scope.get<PaymentEndpoints>(),
        scope.get<PaymentsRemote>()
    )

private fun createTransactionViewModel(scope: Scope, params: ParametersHolder): BankPaymentViewModel {
    // The bank list comes in as the first Koin parameter.
    val (bankList: PaymentStatus.BankList) = params
    // Its SbpPaymentEventsDispatcher is the shared SbpPaymentEventsDispatcherImpl single, which
    // links this dialog to PaymentViewModelImpl through that one object.
    return SbpDialogViewModelImpl(
        scope.get<SavedStateHandle>(),
        bankList,
        scope.get<RefundsRepository>(),
        scope.get<SbpPaymentEventsDispatcher>()
    )
}

/**
 * Builds the bonus screen model from the ApplyBonuses destination passed as the first parameter,
 * using the same qualified Navigator as the payment screen.
 */
private fun createApplyBonusesViewModel(scope: Scope, params: ParametersHolder): PaymentViewModel<ApplyBonusesState> {
    val (bonuses: Destination.Finances.ApplyBonuses) = params
    return ApplyBonusesViewModelImpl(
        bonuses,
        scope.get<Navigator<Destination>>(Destination.qualifier()),
        scope.get<BonusesRepository>(),
        scope.get<MarketingDiscountEventsDispatcher>()
    )
}

/**
 * OrdersRepositoryImpl combines the endpoints with fresh PaymentsRepositoryApi and PaymentsRemote
 * instances.
 */
private fun createPaymentStatusSource(scope: Scope, params: ParametersHolder): OrdersRepository =
    OrdersRepositoryImpl(
        scope.get<PaymentEndpoints>(),
        scope.get<PaymentsRepositoryApi>(),
        scope.get<PaymentsRemote>()
    )

/**
 * PaymentsRepositoryApiImpl is injected into the payments interactor and the orders, invoices and
 * receipts repositories, each time as a new instance.
 */
private fun createPaymentCardsSource(scope: Scope, params: ParametersHolder): PaymentsRepositoryApi =
    PaymentsRepositoryApiImpl(scope.get<PaymentEndpoints>())

/**
 * PaymentsRemoteImpl feeds the payments interactor and the cards and orders repositories.
 */
private fun createCardsDataSource(scope: Scope, params: ParametersHolder): PaymentsRemote =
    PaymentsRemoteImpl(scope.get<PaymentEndpoints>())

/**
 * InvoicesRepositoryImpl is the only builder here that also takes JsonConfig.
 */
private fun createInvoicesRepository(scope: Scope, params: ParametersHolder): InvoicesRepository =
    InvoicesRepositoryImpl(
        scope.get<PaymentEndpoints>(),
        scope.get<PaymentsRepositoryApi>(),
        scope.get<JsonConfig>()
    )

/**
 * ReceiptsRepositoryImpl uses the endpoints and a fresh PaymentsRepositoryApi.
 */
private fun createPaymentConfirmation(scope: Scope, params: ParametersHolder): ReceiptsRepository =
    ReceiptsRepositoryImpl(
        scope.get<PaymentEndpoints>(),
        scope.get<PaymentsRepositoryApi>()
    )

private fun createBillingRepository(scope: Scope, params: ParametersHolder): SubscriptionsRepository =
    SubscriptionsRepositoryImpl(scope.get<PaymentEndpoints>())

/**
 * The RefundsRepositoryImpl built here is what SbpDialogViewModelImpl receives.
 */
private fun createPaymentOptionsRepository(scope: Scope, params: ParametersHolder):
    RefundsRepository = RefundsRepositoryImpl(scope.get<PaymentEndpoints>())

/**
 * Declaration order inside the module does not matter, because Koin runs each definition only when
 * its type is requested.
 */
private fun Module.registerFinancesDefinitions() {
    // Its builder is declared at the end of the file, which is fine because Kotlin top-level
    // functions can be called regardless of where they appear.
    factory<ReceiptsApi> { createLegacyPaymentSource(this, it) }
    factory<PaymentsInteractor> { createPaymentInteractor(this, it) }
    factory<CardsRepository> { createPaymentStatusRepository(this, it) }
    factory<OrdersRepository> { createPaymentStatusSource(this, it) }
    factory<PaymentsRepositoryApi> { createPaymentCardsSource(this, it) }
    factory<PaymentsRemote> { createCardsDataSource(this, it) }
    factory<InvoicesRepository> { createInvoicesRepository(this, it) }
    factory<ReceiptsRepository> { createPaymentConfirmation(this, it) }
    factory<SubscriptionsRepository> { createBillingRepository(this, it) }
    factory<RefundsRepository> { createPaymentOptionsRepository(this, it) }
    factory<PaymentsRepository> { createPaymentCardsRepository(this, it) }
    factory<BillingInteractor> { createCheckoutInteractor(this, it) }
    factory<TransactionsRepository> { createPaymentMethodsRepository(this, it) }
    factory<BonusesRepository> { createCardRepository(this, it) }
    factory<WalletRepository> { createOrdersRepository(this, it) }

    // Shared state holders, each also exposed through its two interfaces.
    single<SessionStore> { createUserSessionHolder(this, it) } binds
        // binds makes the same instance resolvable as each listed interface without a second
        // definition.
        arrayOf(SessionHolder::class, SelectionProvider::class)
    single<PaymentModeController> { createNavigationStore(this, it) } binds
        arrayOf(PaymentModeListener::class, PaymentModeStateListener::class)
    single<SbpPaymentEventsDispatcherImpl> { createBonusState(this, it) } binds
        arrayOf(SbpPaymentEventsDispatcher::class, SbpPaymentEventsChannel::class)
    single<PaymentViewModel2> { createFinancesState(this, it) } binds
        // Consumers asking for ActionListener or WalletStore all receive this one
        // PaymentViewModel2.
        arrayOf(ActionListener::class, WalletStore::class)

    // viewModel definitions are created per view model store owner, so each screen keeps its model
    // across configuration changes while using the shared singles above.
    viewModel<PaymentFlowViewModel> { createPaymentViewModel(this, it) }
    viewModel<BankPaymentViewModel> { createTransactionViewModel(this, it) }
    viewModel<PaymentViewModel<ApplyBonusesState>> { createApplyBonusesViewModel(this, it) }
}

/**
 * ReceiptsApiImpl needs only the endpoints; the ReceiptsApi factory at the top of the module uses
 * it.
 */
private fun createLegacyPaymentSource(scope: Scope, params: ParametersHolder): ReceiptsApi =
    ReceiptsApiImpl(scope.get<PaymentEndpoints>())
