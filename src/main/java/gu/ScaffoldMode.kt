package gu

/** How a screen's scaffold is shown: on its own, or embedded in another screen without bars. */
sealed interface ScaffoldMode {
    data object Standalone : ScaffoldMode
    data object Embedded : ScaffoldMode
}
