package payment

/**
 * Exposes the cause a failure event shows.
 */
interface Labeled {
    val cause: String
}
