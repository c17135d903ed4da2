/*
 * Outcome events for a payment mode. Success, error and cancellation each carry the Destination
 * mode they refer to, so a listener can read mode without checking the variant first. Every
 * variant compares by value through hand-written equals and hashCode.
 */
package payment

import me.ondoc.patient.core.navigation.Destination

sealed interface PaymentModeEvent {
    /**
     * Each variant overrides this, which makes the mode readable on the interface type.
     */
    val mode: Destination.Finances.Payment.Mode

    class OnSuccess(override val mode: Destination.Finances.Payment.Mode) : PaymentModeEvent {
        override fun toString(): String {
            return "OnSuccess(mode=$mode)"
        }

        override fun hashCode(): Int {
            return mode.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnSuccess) return false
            if (mode != other.mode) return false
            return true
        }
    }

    /**
     * The error text may be null, and it still takes part in equality, so an OnError with a null
     * error never equals one with the same mode and any non-null text.
     */
    class OnError(override val mode: Destination.Finances.Payment.Mode, val error: String?) : PaymentModeEvent {
        override fun toString(): String {
            return "OnError(mode=$mode, error=$error)"
        }

        override fun hashCode(): Int {
            var result = mode.hashCode()
            // A null error adds 0, so the hash is then just 31 times the mode's hash.
            result = 31 * result + (error?.hashCode() ?: 0)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnError) return false
            if (mode != other.mode) return false
            if (error != other.error) return false
            return true
        }
    }

    class OnCancelled(override val mode: Destination.Finances.Payment.Mode) : PaymentModeEvent {
        override fun toString(): String {
            return "OnCancelled(mode=$mode)"
        }

        override fun hashCode(): Int {
            return mode.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnCancelled) return false
            if (mode != other.mode) return false
            return true
        }
    }
}
