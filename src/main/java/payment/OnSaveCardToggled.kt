/*
 * Payment-flow view event carrying the new save-card flag; two instances are equal exactly when
 * their flags match, and the hash comes from that flag alone.
 */
package payment

class OnSaveCardToggled(val isSelected: Boolean) : PaymentFlowViewModel.ViewEvent {
    override fun toString(): String {
        return "OnSaveCardToggled(isSelected=$isSelected)"
    }

    override fun hashCode(): Int {
        return isSelected.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnSaveCardToggled) return false
        if (isSelected != other.isSelected) return false
        return true
    }
}
