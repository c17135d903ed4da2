package style

/** The sizes of the app's buttons. */
enum class ButtonStyle { Medium }
