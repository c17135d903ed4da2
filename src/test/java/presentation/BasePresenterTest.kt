/*
 * Checks how BasePresenter holds a Flowable's results while no view is bound and how destroy ends
 * the subscription. The ActionProcessor runs on trampoline schedulers, so each onNext on the
 * PublishProcessor is handled before the next test line runs. ListPresenter adds each result to
 * its Screen and marks completion, and the processor's LoadState for key() tells whether the load
 * is still pending.
 */
package presentation

import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import mvp.ViewState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import processing.ActionProcessor
import processing.LoadState

class BasePresenterTest {

    private val processor = ActionProcessor(Schedulers.trampoline(), Schedulers.trampoline())

    private class Screen : ViewState {
        val shown = mutableListOf<String>()
        var done = false
    }

    private class ListPresenter(processor: ActionProcessor) : BasePresenter<Screen, String>(processor) {
        override fun onPrepare() = dispatch(key(), this)
        override fun onNext(result: String) { view?.shown?.add(result) }
        override fun onComplete() { view?.done = true }
        fun load(source: Flowable<String>) = addDisposable(subscribe(source, this))
    }

    @Test
    fun resultsWaitWhileTheViewIsDetachedAndReachTheNextViewWhenReady() {
        val source = PublishProcessor.create<String>()
        val presenter = ListPresenter(processor)
        val first = Screen()
        presenter.bind(first)
        presenter.viewIsReady(true)
        presenter.load(source)
        source.onNext("a")
        // From here "b" and the completion arrive with no view, so the first Screen keeps only "a"
        // and the state stays LOADING.
        presenter.unbind()
        source.onNext("b")
        source.onComplete()
        assertEquals(listOf("a"), first.shown)
        assertEquals(LoadState.LOADING, presenter.stateOf(presenter.key()))

        val second = Screen()
        presenter.bind(second)
        // Readying the second view hands it the held "b" and the completion, after which the key's
        // state is IDLE.
        presenter.viewIsReady(false)
        assertEquals(listOf("b"), second.shown)
        assertTrue(second.done)
        assertEquals(LoadState.IDLE, presenter.stateOf(presenter.key()))
    }

    @Test
    fun destroyCancelsTheRequestAndPresentersNeverShareOne() {
        val source = PublishProcessor.create<String>()
        val presenter = ListPresenter(processor)
        assertNotEquals(presenter.key(), ListPresenter(processor).key())
        presenter.load(source)
        // destroy disposes what load added, so the source loses its subscriber and the state goes
        // back to IDLE.
        presenter.destroy()
        assertFalse(source.hasSubscribers())
        assertEquals(LoadState.IDLE, presenter.stateOf(presenter.key()))
    }
}
