/*
 * Describes whether a payment is mandatory or an optional choice the user can toggle, parcelable
 * for navigation. isSatisfied folds both cases into one check.
 */
package payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class PaymentRequirement : Parcelable {

    @Parcelize
    data class RequiredPaymentRequirement(
        val showHoldAndReturnMessage: Boolean,
    ) : PaymentRequirement() {
        override fun toString() = "Required(showHoldAndReturnMessage=$showHoldAndReturnMessage)"
    }

    @Parcelize
    data class OptionalPaymentRequirement(
        val isSelected: Boolean,
    ) : PaymentRequirement() {
        override fun toString() = "Optional(isSelected=$isSelected)"
    }

    /**
     * A required payment is always satisfied; an optional one is satisfied only once selected.
     */
    val isSatisfied
        get() = when (this) {
            is OptionalPaymentRequirement -> isSelected
            is RequiredPaymentRequirement -> true
        }
}
