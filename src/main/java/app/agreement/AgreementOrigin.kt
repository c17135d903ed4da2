package app.agreement

/** Why an agreement is shown. */
enum class AgreementOrigin { RequiredAction }
