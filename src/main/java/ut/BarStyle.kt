package ut

/** The styles of a screen's top bar. */
enum class BarStyle { Default }
