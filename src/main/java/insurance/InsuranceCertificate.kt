package insurance

/**
 * A connected insurance certificate as the server lists it; its contacts give the phones the
 * help widgets call.
 */
data class InsuranceCertificate(
    val contacts: InsuranceContacts?
)

/** The insurer's phones for a certificate: emergency and operator, each with an optional second one. */
data class InsuranceContacts(
    val ambulancePhone: String?,
    val ambulanceAdditionalPhone: String?,
    val operatorPhone: String?,
    val operatorAdditionalPhone: String?
)
