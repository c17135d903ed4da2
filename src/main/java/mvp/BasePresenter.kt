package mvp

import java.util.UUID

/**
 * Holds the view between bind and unbind. The presenter outlives its view: what it holds stays
 * while the screen is detached (back stack, recreation of the view) and is shown again on the
 * next bind.
 */
abstract class BasePresenter<V> : PresenterView<V> {

    /** The bound view, null while detached. */
    var view: V? = null
        private set

    /** True from viewIsReady until unbind. */
    var isViewReady: Boolean = false
        private set

    // One tag per instance, so two screens of one class never share requests.
    private val tag: String = "${javaClass.name}#${UUID.randomUUID()}"

    override fun getTag(): String = tag

    @Suppress("UNCHECKED_CAST")
    override fun bind(view: Any) {
        this.view = view as V
    }

    override fun unbind() {
        isViewReady = false
        view = null
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        isViewReady = true
    }

    override fun start() {}

    override fun stop() {}

    override fun destroy() {}

    override fun getState(): HashMap<String, Any?>? = null

    override fun restoreState(state: Map<String, Any?>?) {}

    /** The presenters this one holds in its fields ([delegatesOf]). */
    @get:JvmName("delegatePresenters")
    val delegates: List<PresenterView<*>> get() = delegatesOf(this)

    /** Screens that can end the session hand this to their logout delegate. */
    open fun performLogout() {}
}
