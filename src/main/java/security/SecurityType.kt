package security

/** How an account's security is kept: the automatic deletion of an unused account. */
typealias SecurityType = AutoDeleteStatus
