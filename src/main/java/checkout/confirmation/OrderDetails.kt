package checkout.confirmation

import android.os.Parcelable
import cart.Order
import cart.PaymentMethods
import kotlinx.parcelize.Parcelize

/**
 * Информация о заказе, необходимая для оформления заказа
 */
@Parcelize
data class OrderDetails(

    /**
     * Id лабораторных анализов
     */
    val analysisIdsInOrder: List<Long>,

    /**
     * Информация о корзине
     */
    val order: Order,

    /**
     * Доступные методы оплаты для корзины
     */
    val paymentMethods: PaymentMethods

) : Parcelable
