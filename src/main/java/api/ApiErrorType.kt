package api

/** The refusals the app reacts to by kind rather than by message. */
enum class ApiErrorType {
    /** The user has terms to accept before signing in. */
    TERMS_NOT_ACCEPTED,
}
