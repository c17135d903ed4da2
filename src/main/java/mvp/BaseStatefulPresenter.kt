package mvp

/**
 * A presenter made of delegates (the presenters it holds in its fields): the view and each step of
 * the screen's life reach every delegate, and the screen's saved state keeps each one's state.
 */
abstract class BaseStatefulPresenter<V> : BasePresenter<V>() {

    private val delegates by lazy { delegatesOf(this) }

    fun getDelegates(): List<PresenterView<*>> = delegates

    override fun bind(view: Any) {
        super.bind(view)
        delegates.forEach { it.bind(view) }
    }

    override fun unbind() {
        delegates.forEach { it.unbind() }
        super.unbind()
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        delegates.forEach { it.viewIsReady(isFirstStart) }
    }

    override fun start() = delegates.forEach { it.start() }

    override fun stop() = delegates.forEach { it.stop() }

    override fun destroy() = delegates.forEach { it.destroy() }

    /** Each delegate's state under its position. */
    override fun getState(): HashMap<String, Any?> = HashMap<String, Any?>().apply {
        delegates.forEachIndexed { index, delegate -> delegate.getState()?.let { put("delegate_$index", it) } }
    }

    @Suppress("UNCHECKED_CAST")
    override fun restoreState(state: Map<String, Any?>?) {
        delegates.forEachIndexed { index, delegate -> delegate.restoreState(state?.get("delegate_$index") as Map<String, Any?>?) }
    }
}
