package app.chat.delegates

/** The complaint screen as its delegate sees it. */
interface ChatComplainView {
    fun onComplainSent()

    /** The complaint is on its way: the inputs stay as they are until it is answered. */
    fun lockInput()

    fun setInputLocked(value: Boolean)

    fun onError(error: Throwable)
}
