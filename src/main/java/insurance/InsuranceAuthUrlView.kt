package insurance

/** Buying a travelling insurance policy on the insurer's page ([InsuranceAuthUrlDelegate]). */
interface InsuranceAuthUrlView {
    /** The purchase page, signed in for the patient. */
    fun openPolicyPurchaseUrl(url: String?)

    /** [isLoading] while the page's address is asked for. */
    fun setBuyPolicyLoading(isLoading: Boolean)

    /** The patient has no active program yet: its activation comes first. */
    fun openInsuranceActivation()
}
