package app.invoice

import factory.Factory

/**
 * Контракт, который предоставляет режим выбора инвойса.
 */
interface SelectionProvider : Factory<SelectionMode>
