/*
 * Models a bonus amount choice as one of two variants: a fixed amount set by the system, or an
 * amount the user enters that carries an upper limit. Both variants carry selected and enabled
 * flags, and the shared abstract properties let callers read the amount and selection without
 * checking which variant they hold.
 */
package payment

sealed class BonusAmount {

    abstract val bonusAmount: Int

    abstract val isSelected: Boolean

    data class SystemDefinedAmount(
        override val bonusAmount: Int,
        override val isSelected: Boolean,
        val isEnabled: Boolean,
    ) : BonusAmount() {

        override fun toString(): String {
            return "SystemDefinedAmount(" +
                    "bonusAmount=$bonusAmount, " +
                    "isSelected=$isSelected, " +
                    "isEnabled=$isEnabled)"
        }
    }

    /**
     * Adds maxAllowedAmount, the limit carried alongside the entered bonusAmount.
     */
    data class UserDefinedAmount(
        override val bonusAmount: Int,
        override val isSelected: Boolean,
        val isEnabled: Boolean,
        val maxAllowedAmount: Int,
    ) : BonusAmount() {

        /**
         * Lists all four properties, including maxAllowedAmount.
         */
        override fun toString(): String {
            return "UserDefinedAmount(" +
                    "bonusAmount=$bonusAmount, " +
                    "isSelected=$isSelected, " +
                    "isEnabled=$isEnabled, " +
                    "maxAllowedAmount=$maxAllowedAmount)"
        }
    }
}
