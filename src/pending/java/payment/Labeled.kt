package payment

/**
 * Exposes a display label for an item.
 */
interface Labeled {
    val label: String
}
