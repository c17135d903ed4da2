package analytics

/** Where a screen was opened from, as analytics names it. */
enum class ScreenSource { Default }
