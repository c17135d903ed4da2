/*
 * Parcelable states of the payment screen. Loading carries a flag for the add-new-card case, and
 * Error is a single object printed as "Error". The shown screen combines the info, methods and
 * actions blocks with a flag for blocking loading.
 */
package payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class PaymentScreenState2 : Parcelable {

    @Parcelize
    data class LoadingState(
        val isAddingNewCardSpecific: Boolean,
    ) : PaymentScreenState2()

    @Parcelize
    data object ErrorState : PaymentScreenState2() {
        override fun toString() = "Error"
    }

    @Parcelize
    data class PayScreenShown(
        val paymentInfoBlock: DefaultState,
        val paymentMethodsBlock: PaymentScreenState,
        val paymentActionsBlock: PaymentActionHolder,
        val isBlockingLoading: Boolean,
    ) : PaymentScreenState2()
}
