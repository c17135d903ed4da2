package presenters

/** A presenter that hands its view and lifecycle on to the presenters it holds ([delegates]). */
abstract class DelegatingPresenter<V> : mvp.BasePresenter<V>() {
    override fun bind(view: Any) {
        super.bind(view)
        delegates.forEach { it.bind(view) }
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        delegates.forEach { it.viewIsReady(isFirstStart) }
    }

    override fun start() = delegates.forEach { it.start() }

    override fun stop() = delegates.forEach { it.stop() }

    override fun unbind() {
        delegates.forEach { it.unbind() }
        super.unbind()
    }

    override fun destroy() = delegates.forEach { it.destroy() }
}
