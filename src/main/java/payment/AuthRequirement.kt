/*
 * Three singleton levels of authentication need, each overriding toString to print a short label
 * instead of the data object default.
 */
package payment

sealed interface AuthRequirement {
    data object MandatoryAuth : AuthRequirement {
        override fun toString() = "Mandatory"
    }

    data object ToAskAuth : AuthRequirement {
        override fun toString() = "ToAsk"
    }

    data object NotNeededAuth : AuthRequirement {
        override fun toString() = "NotNeeded"
    }
}
