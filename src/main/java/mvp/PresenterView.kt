package mvp

/**
 * What a screen calls on its presenter: it binds itself as the view, passes its lifecycle on and
 * saves the presenter's state with its own.
 */
interface PresenterView<in V> {
    /** Attaches [view], which must be of the presenter's view type. */
    fun bind(view: Any)

    /** Detaches the view; the presenter and what it holds stay. */
    fun unbind()

    /** The bound view is laid out; [isFirstStart] is false when the screen was recreated. */
    fun viewIsReady(isFirstStart: Boolean)

    fun start()

    fun stop()

    /** The screen is gone for good: requests are cancelled. */
    fun destroy()

    /** What the presenter keeps across recreation; null when it keeps nothing. */
    fun getState(): HashMap<String, Any?>?

    fun restoreState(state: Map<String, Any?>?)

    /** Names this presenter; requests are kept under it. */
    fun getTag(): String = javaClass.name
}
