package verification

/** The code-resending presenter, imported here under this package. */
typealias ResendCodeContract<V> = resend.ResendCodeContract<V>
