/*
 * A FrameLayout widget for searching and picking an MKB entry in an AutoCompleteTextView. It
 * creates, binds and starts its own MkbSuggestionPresenter and sends filtered text changes to the
 * presenter's search delegate. The presenter answers through setMkbSuggestions, which fills the
 * adapter, and through onSearchMkbSuggestionProgress. A pick from the adapter arrives in
 * onMkbSelected, which sets the text without triggering a search and reports to the listener.
 * destroy() must be called to cancel the text-change scope and unbind the presenter.
 */
package me.ondoc.platform.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.LayoutRes
import app.android.ext.layoutInflater
import app.common.Destroyable2
import ui.LayoutIds
import ui.ResourceIds
import app.logging.Loggable
import strings.StringRes
import app.ui.textChangesPairByScope
import bindings.bindView
import viewext.setVisible
import di.ComponentsHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import me.ondoc.data.models.MkbModel
import medrecord.mkb.MkbSearchView
import medrecord.mkb.MkbSuggestionAdapter
import medrecord.ui.MkbSuggestionListener
import medrecord.ui.MkbSuggestionPresenter

class AddEditMkbView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs),
    MkbSearchView,
    CaptchaCallbackView,
    Loggable,
    Destroyable2 {
    private val mkbView: AutoCompleteTextView by bindView(ResourceIds.ladm_atv_field)
    private val mkbSearchProgress: ProgressBar by bindView(ResourceIds.ladm_pb_mkb_search)
    private var mkbSuggestionAdapter: MkbSuggestionAdapter? = null
    /**
     * This is a CoroutineScope rather than a Job. Cancelling it stops the text-change collection,
     * and bindMkbSearch replaces it with a new one.
     */
    private var debounceJob: CoroutineScope? = null
    /**
     * Kept as one instance so that removeCallbacks can withdraw a hide that is already posted.
     */
    private val hideSearchProgress = Runnable { mkbSearchProgress.setVisible(false) }
    lateinit var presenter: MkbSuggestionPresenter

    private var callbacks: MkbSuggestionListener? = null

    @get:LayoutRes
    val layoutResId: Int
        get() = LayoutIds.layout_add_edit_mkb

    private fun initPresenter() {
        presenter = MkbSuggestionPresenter(ComponentsHolder.usecases(), ComponentsHolder.processor())
        presenter.bind(this)
        presenter.restoreState(null)
        presenter.viewIsReady(true)
        presenter.start()
    }

    private fun inflateLayout() {
        context.layoutInflater.inflate(layoutResId, this, true)
    }

    private fun bindMkbSearch() {
        // A fresh scope is needed on each bind, because a cancelled scope cannot launch new work.
        debounceJob = CoroutineScope(Dispatchers.Main)
        debounceJob?.let {
            mkbView.textChangesPairByScope(
                it,
                { text ->
                    presenter.mkbSuggestionDelegate.search(text.trim())
                    callbacks?.onLoadStarted()
                },
                250L,
                1,
                { text -> text.isEmpty() || text.length >= 2 }
            )
        }
    }

    private fun setupAdapter() {
        mkbSuggestionAdapter = MkbSuggestionAdapter(context, this)
        mkbView.setAdapter(mkbSuggestionAdapter)
        mkbView.setHint(StringRes.name_or_mkb)
    }

    fun setMkbCallbacks(callbacks: MkbSuggestionListener?) {
        this.callbacks = callbacks
    }

    override fun onSearchMkbSuggestionProgress(isInProgress: Boolean, error: Throwable?) {
        // The progress bar shows at once but hides 250 ms after the search ends. A new search
        // starting within that window cancels the pending hide, so the bar stays visible.
        if (isInProgress) {
            mkbSearchProgress.removeCallbacks(hideSearchProgress)
            mkbSearchProgress.setVisible(true)
        } else {
            mkbSearchProgress.postDelayed(hideSearchProgress, 250L)
        }
        // Errors go to the listener whether or not the search is still in progress.
        error?.let { callbacks?.onError(it) }
    }

    override fun setMkbSuggestions(suggestions: List<MkbModel>) {
        mkbSuggestionAdapter?.updateSuggestions(suggestions)
    }

    override fun onCaptchaReset() {
        // nothing
    }

    /**
     * The listener gets an empty string when title is null.
     */
    override fun onMkbSelected(id: Long, title: String?) {
        setSilentMkb(title)
        callbacks?.onSuggestionSelected(id, title.orEmpty())
    }

    override fun destroy() {
        debounceJob?.cancel()
        callbacks = null
        presenter.stop()
        presenter.unbind()
    }

    /**
     * The scope is cancelled before setText, so this programmatic change never reaches the search
     * collector. Collection is then bound again on a new scope.
     */
    fun setSilentMkb(mkbName: String?) {
        debounceJob?.cancel()
        mkbView.setText(mkbName)
        bindMkbSearch()
    }

    /**
     * Order matters: the bound views exist only after inflation, and the presenter must exist
     * before the adapter and search are wired.
     */
    init {
        inflateLayout()
        initPresenter()
        setupAdapter()
        bindMkbSearch()
    }

    companion object
}
