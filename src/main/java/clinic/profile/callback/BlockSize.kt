package clinic.profile.callback

/** How large a clinic's row is drawn: its logo's size and the text styles follow it. */
enum class BlockSize { Large, Medium, Small }
