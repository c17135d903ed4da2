package app.payment.view

import me.ondoc.patient.libs.network.payment.data.PaymentEndpoints
import org.koin.mp.KoinPlatform
import repository.UseCases

/** The payment repository the card form pays through (the app's one concrete [PaymentRepositoryImpl]). */
class CardPaymentRepository(usecases: UseCases) : PaymentRepositoryImpl(usecases)

/** The payment endpoints, as the repository reaches them from the use cases. */
internal val UseCases.endpoints: PaymentEndpoints get() = KoinPlatform.getKoin().get()

/** [lowercase] under the name the repository calls (the standard library's is withdrawn). */
internal fun String.toLowerCase(locale: java.util.Locale): String = lowercase(locale)
