package app.core

/** Callbacks handlers for when the close action is triggered */
data class Callbacks<T>(
    /** The callback for when the close action is triggered */
    val onClose: ((T?) -> Unit)? = null,
)
