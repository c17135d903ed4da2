package presentation

import config.ClinicSession
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import me.ondoc.platform.config.JsonConfig
import processing.ActionObserver
import processing.ActionProcessor
import java.util.UUID

/**
 * Loads a list page by page for an [ItemsView]: [loadRecords] loads the first page (or, with an
 * offset, the next one) and answers how many items it brought; a page shorter than [pageSize] is
 * the last. The items shown are what [buildViewModels] builds from the kept data.
 */
abstract class BaseListPresenter<V : ItemsView<*>>(private val processor: ActionProcessor) : ActionObserver<Any> {

    var view: V? = null
        private set

    open val pageSize: Int = 20

    private val tag = "${javaClass.name}#${UUID.randomUUID()}"
    private val disposables = CompositeDisposable()
    private var firstStart = true
    private var loading = false
    private var offset = 0
    private var canLoadMore = false

    /** The clinic network's settings. */
    val jsonConfig: JsonConfig get() = ClinicSession.current()

    abstract fun loadRecords(withOffset: Boolean): Flowable<Int>

    abstract fun buildViewModels(): List<Any?>

    fun isFirstStart(): Boolean = firstStart

    fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }

    fun getInitialOffset(): Int = 0

    fun setOffset(value: Int) {
        offset = value
    }

    /** True while more pages may follow. */
    fun getPaginationState(): Boolean = canLoadMore

    /** Loads the first page, or with [withOffset] the next one; nothing while a load runs. */
    fun loadData(withOffset: Boolean) {
        if (withOffset && (loading || !canLoadMore)) return
        loading = true
        disposables.add(processor.process(tag, loadRecords(withOffset), this))
    }

    open fun onDataLoaded(result: Int) {
        offset += result
        canLoadMore = result >= pageSize
        loading = false
        view?.showProgress(false)
        view?.setPaginationState(canLoadMore)
    }

    override fun onNext(result: Any) {}

    override fun onError(error: Throwable) {
        loading = false
        view?.showProgress(false)
        view?.showError(error)
    }

    override fun onComplete() {}

    @Suppress("UNCHECKED_CAST")
    fun bind(view: ItemsView<*>) {
        this.view = view as V
    }

    /** The first page loads when the screen first shows. */
    open fun viewIsReady(isFirstStart: Boolean) {
        if (isFirstStart) {
            view?.showProgress(true)
            loadData(false)
        }
    }

    open fun start() {}

    /** Once the screen has stopped, its next start is no longer the first. */
    open fun stop() {
        firstStart = false
    }

    open fun unbind() {
        view = null
    }

    open fun destroy() {
        disposables.clear()
        processor.cancel(tag)
    }

    open fun getState(): HashMap<String, Any> = HashMap()

    open fun restoreState(state: Map<*, *>?) {}
}
