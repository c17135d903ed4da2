package app.invoice

import common.Result
import payment.model.PaymentSessionModel

/**
 * Контракт, который описывает функцию пополнения счета клиники с помощью выставленного счета.
 */
interface ClinicBalanceTopUp {

    /**
     * Создает выставленный счет, который дальше становится доступен для оплаты.
     *
     * [clinicId] идентификатор клиники, для которой нужно создать счет.
     *
     * [amount] сумма.
     *
     * [isReplenishmentForUpcomingPayments] признак пополнения для предстоящих платежей.
     */
    suspend fun replenishClinic(
        clinicId: Long,
        amount: Long,
        isReplenishmentForUpcomingPayments: Boolean
    ): Result<PaymentSessionModel>
}
