package auth.flow

/** Which terms to show: the ones the user has yet to accept, or the agreement in force. */
enum class TermsType {
    NOT_ACCEPTED,
    USER_TERMS,
}
