package processing

import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Runs presenters' requests, one per key, off the main thread, and delivers the results on
 * [resultScheduler]. While no observer is attached under a key its results are kept, and they
 * reach the observer that attaches next, in order.
 */
class ActionProcessor(
    private val workScheduler: Scheduler = Schedulers.io(),
    private val resultScheduler: Scheduler = AndroidSchedulers.mainThread(),
) {
    private val actions = HashMap<String, Action>()

    /** Starts [source] under [key] for [observer]; a request still running under [key] is cancelled. */
    fun <T> process(key: String, source: Flowable<T>, observer: ActionObserver<T>): Disposable {
        val action = Action(observer)
        synchronized(actions) { actions.put(key, action) }?.disposable?.dispose()
        val disposable = source
            .subscribeOn(workScheduler)
            .observeOn(resultScheduler)
            .subscribe(
                { action.emit(key, Event.Next(it)) },
                { action.emit(key, Event.Error(it)) },
                { action.emit(key, Event.Complete) },
            )
        action.disposable = disposable
        return disposable
    }

    /** Attaches [observer] under [key] and hands it the results kept while none was attached. */
    fun <T> attach(key: String, observer: ActionObserver<T>) {
        val action = synchronized(actions) { actions[key] } ?: return
        action.observer = observer
        action.flush(key)
    }

    /** Keeps the results under [key] until an observer attaches. */
    fun detach(key: String) {
        synchronized(actions) { actions[key] }?.observer = null
    }

    fun stateOf(key: String): LoadState =
        if (synchronized(actions) { actions.containsKey(key) }) LoadState.LOADING else LoadState.IDLE

    /** Stops the request under [key] and drops what it kept. */
    fun cancel(key: String) {
        synchronized(actions) { actions.remove(key) }?.disposable?.dispose()
    }

    private sealed class Event {
        class Next(val value: Any?) : Event()
        class Error(val error: Throwable) : Event()
        object Complete : Event()
    }

    private inner class Action(var observer: ActionObserver<*>?) {
        var disposable: Disposable? = null
        private val pending = ArrayList<Event>()

        fun emit(key: String, event: Event) {
            pending += event
            flush(key)
        }

        @Suppress("UNCHECKED_CAST")
        fun flush(key: String) {
            val target = observer as ActionObserver<Any?>? ?: return
            while (pending.isNotEmpty()) {
                val event = pending.removeAt(0)
                // A finished request is forgotten before its last event, so the observer may start
                // the next one from onComplete or onError.
                if (event !is Event.Next) {
                    synchronized(actions) { if (actions[key] === this) actions.remove(key) }
                }
                when (event) {
                    is Event.Next -> target.onNext(event.value)
                    is Event.Error -> target.onError(event.error)
                    Event.Complete -> target.onComplete()
                }
                if (observer == null) return
            }
        }
    }
}
