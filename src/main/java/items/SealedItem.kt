package items

import me.ondoc.patient.core.ui.vm.ListItem
import orders.OrderInfo

/** A row of the orders list: an order, the next page loading, or its retry. */
sealed class SealedItem : ListItem() {
    data class Order(val data: OrderInfo) : SealedItem() {
        override val id: String get() = "order:${data.id}"
    }

    data object Loading : SealedItem() {
        override val id = "loading"
    }

    data object Retry : SealedItem() {
        override val id = "retry"
    }
}
