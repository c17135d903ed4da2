package mvp

/**
 * A presenter made of delegates (the presenters it holds in its fields): the view and each step of
 * the screen's life reach every delegate, and the screen's saved state keeps each one's state.
 */
abstract class BaseStatefulPresenter<V> : BasePresenter<V>() {

    private val delegateList by lazy { delegatesOf(this) }

    fun getDelegates(): List<PresenterView<*>> = delegateList

    override fun bind(view: Any) {
        super.bind(view)
        delegateList.forEach { it.bind(view) }
    }

    override fun unbind() {
        delegateList.forEach { it.unbind() }
        super.unbind()
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        delegateList.forEach { it.viewIsReady(isFirstStart) }
    }

    override fun start() = delegateList.forEach { it.start() }

    override fun stop() = delegateList.forEach { it.stop() }

    override fun destroy() = delegateList.forEach { it.destroy() }

    /** Each delegate's state under its position. */
    override fun getState(): HashMap<String, Any?> = HashMap<String, Any?>().apply {
        delegateList.forEachIndexed { index, delegate -> delegate.getState()?.let { put("delegate_$index", it) } }
    }

    @Suppress("UNCHECKED_CAST")
    override fun restoreState(state: Map<String, Any?>?) {
        delegateList.forEachIndexed { index, delegate -> delegate.restoreState(state?.get("delegate_$index") as Map<String, Any?>?) }
    }
}
