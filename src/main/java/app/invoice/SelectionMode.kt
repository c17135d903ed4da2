package app.invoice

/**
 * Режим выбора инвойса.
 */
interface SelectionMode {
    /**
     * There is one shared instance, so it can be matched by identity or in a when branch.
     */
    object DefaultSelection : SelectionMode
}
