package orders

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import me.ondoc.data.models.Currency
import me.ondoc.patient.libs.network.analyzes.data.models.orders.OrderStatus
import model.OrderResponse

/** The orders list names the order by what it shows. */
typealias OrderInfo = AnalyzesOrderModel

/** An analyses order: where it is taken, its analyses, and whether it is paid. */
@Parcelize
data class AnalyzesOrderModel(
    val id: Long,
    val number: Long?,
    val date: Long,
    val status: OrderStatus,
    val isUpdated: Boolean,
    val home: String?,
    val clinic: OrderClinic?,
    val analyses: List<OrderAnalysis>,
    val paymentState: PaymentState,
) : Parcelable

@Parcelize
data class PaymentState(val isPaid: Boolean, val amount: Double, val currency: Currency) : Parcelable

@Parcelize
data class OrderClinic(val info: Info) : Parcelable {
    @Parcelize
    data class Info(val name: String, val services: List<Service>) : Parcelable

    @Parcelize
    data class Service(val name: String) : Parcelable
}

/** One analysis of an order, with the visit's time when one is booked. */
@Parcelize
data class OrderAnalysis(val info: Info, val startTime: String? = null, val endTime: String? = null) : Parcelable {
    @Parcelize
    data class Info(
        val id: Long,
        val title: String,
        val isComplex: Boolean,
        val description: String?,
        val durationMinutes: Long?,
        val preparation: String?,
    ) : Parcelable
}

/** The server's order as the screens show it; an unknown status or currency reads as the first one. */
fun OrderResponse.toModel(): AnalyzesOrderModel = AnalyzesOrderModel(
    id = id,
    number = number,
    date = date,
    status = OrderStatus.entries.firstOrNull { it.name == status } ?: OrderStatus.CREATED,
    isUpdated = false,
    home = null,
    clinic = null,
    analyses = analyses.map {
        OrderAnalysis(OrderAnalysis.Info(it.id, it.title, it.complex, it.description, it.durationMinutes, it.preparation))
    },
    paymentState = PaymentState(isPaid, total, Currency.entries.firstOrNull { it.name == currency } ?: Currency.RUB),
)
