/*
 * Declares the payment data layer's interfaces as empty markers, and pairs each with an
 * implementation that only stores its constructor dependencies, every one of which takes the
 * payment endpoints. The two bonus names both point at the bonus use case. Since no class here
 * declares a member, building them changes no behaviour, but the wiring must create PaymentsRemote
 * and PaymentsRepositoryApi before the classes that take them.
 */
package billing

import app.invoice.InvoicePayment
import app.invoice.InvoicesApi
import auth.AuthRepository
import me.ondoc.patient.libs.network.payment.data.PaymentEndpoints
import me.ondoc.platform.config.JsonConfig
import mellenia.MelleNiaInteractor

// The payment's data layer as the finances module registers it. The payment screens read the
// payment endpoints themselves: nothing calls these yet, so they hold what they are built with.

/** The bonus points of a payment: held or released ([usecase.ApplyBonusesUseCase]). */
typealias BonusesRepository = usecase.ApplyBonusesUseCase

/**
 * The implementation name is the same use case, so both bonus names resolve to one type.
 */
typealias BonusesRepositoryImpl = usecase.ApplyBonusesUseCase

interface BillingInteractor

/**
 * Besides the endpoints, it takes the transactions repository below plus invoice and auth
 * collaborators, so those must be built first.
 */
@Suppress("LongParameterList", "unused")
class BillingInteractorImpl(
    private val invoicesApi: InvoicesApi,
    private val melleNiaInteractor: MelleNiaInteractor,
    private val invoicePayment: InvoicePayment,
    private val transactionsRepository: TransactionsRepository,
    private val authRepository: AuthRepository,
    private val endpoints: PaymentEndpoints,
) : BillingInteractor

interface CardsRepository

/**
 * Needs a PaymentsRemote, so the remote is built before it.
 */
@Suppress("unused")
class CardsRepositoryImpl(private val endpoints: PaymentEndpoints, private val remote: PaymentsRemote) : CardsRepository

interface InvoicesRepository

@Suppress("unused")
class InvoicesRepositoryImpl(
    private val endpoints: PaymentEndpoints,
    private val api: PaymentsRepositoryApi,
    private val config: JsonConfig,
) : InvoicesRepository

interface OrdersRepository

/**
 * Orders and the payments interactor both take the repository API and the remote.
 */
@Suppress("unused")
class OrdersRepositoryImpl(
    private val endpoints: PaymentEndpoints,
    private val api: PaymentsRepositoryApi,
    private val remote: PaymentsRemote,
) : OrdersRepository

interface PaymentsInteractor

@Suppress("unused")
class PaymentsInteractorImpl(
    private val endpoints: PaymentEndpoints,
    private val api: PaymentsRepositoryApi,
    private val remote: PaymentsRemote,
) : PaymentsInteractor

interface PaymentsRemote

@Suppress("unused")
class PaymentsRemoteImpl(private val endpoints: PaymentEndpoints) : PaymentsRemote

interface PaymentsRepository

@Suppress("unused")
class PaymentsRepositoryImpl(private val endpoints: PaymentEndpoints) : PaymentsRepository

interface PaymentsRepositoryApi

@Suppress("unused")
class PaymentsRepositoryApiImpl(private val endpoints: PaymentEndpoints) : PaymentsRepositoryApi

/**
 * The only class here that implements an interface declared elsewhere, the invoice package's
 * receipts API.
 */
@Suppress("unused")
class ReceiptsApiImpl(private val endpoints: PaymentEndpoints) : app.invoice.ReceiptsApi

interface ReceiptsRepository

@Suppress("unused")
class ReceiptsRepositoryImpl(private val endpoints: PaymentEndpoints, private val api: PaymentsRepositoryApi) : ReceiptsRepository

interface SubscriptionsRepository

@Suppress("unused")
class SubscriptionsRepositoryImpl(private val endpoints: PaymentEndpoints) : SubscriptionsRepository

interface TransactionsRepository

@Suppress("unused")
class TransactionsRepositoryImpl(private val endpoints: PaymentEndpoints) : TransactionsRepository

interface WalletRepository

@Suppress("unused")
class WalletRepositoryImpl(private val endpoints: PaymentEndpoints) : WalletRepository
