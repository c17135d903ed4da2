/*
 * Frame layout listing specialization groups in a three-column grid, acting as both the view of a
 * ColdStartPresenter and the callback target of its adapter. Construction inflates the layout and,
 * only when a type is given, creates, binds and starts the presenter. showGroups receives the
 * groups, taps go to the presenter's delegate, and filter diffs passed to onFilterChanged go to
 * the listener set from outside. onGroupSelected and destroy read the lateinit presenter, so
 * initPresenter must have run first.
 */
package app.specialization.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.getLayoutInflater
import app.common.Destroyable
import app.ui.viewholders.SpecializationGroupViewHolder
import binding.find
import coldstart.ColdStartType
import coldstartui.Ids
import coldstartui.Layouts
import viewext.setVisible
import me.ondoc.data.models.filters.SpecializationGroup
import recycler.AdapterCallbacks
import search.complex.FilterDiffListener

open class SpecializationGroupsView(
    context: Context,
    type: ColdStartType? = null,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle), CaptchaErrorView, Destroyable, AdapterCallbacks<SpecializationGroup> {

    /**
     * These are resolved from the inflated layout, so they must not be read before initViews has
     * inflated it.
     */
    val recyclerView: RecyclerView by find(Ids.csd_recycler_view)
    val progressBar: ProgressBar by find(Ids.csd_progressbar)
    val titleView: TextView by find(Ids.csd_tv_title)

    var callbacks: FilterDiffListener? = null

    override fun onReady() = Unit

    override fun onGroupSelected(model: SpecializationGroup) {
        presenter.coldStartDelegate.select(model)
    }

    /**
     * initViews runs from the constructor, so a subclass override executes before that subclass's
     * own properties are initialised.
     */
    init {
        initViews()
        if (type != null) {
            initPresenter(type)
        }
    }

    fun setQuickFilterCallbacks(callbacks: FilterDiffListener?) {
        this.callbacks = callbacks
    }

    /**
     * Builds a fresh adapter on every call instead of reusing the old one, and an empty list hides
     * the title.
     */
    override fun showGroups(list: List<SpecializationGroup>) {
        val adapter = getAdapter().apply {
            setItems(list)
        }
        titleView.setVisible(list.isNotEmpty())
        recyclerView.adapter = adapter
        progressBar.setVisible(false)
    }

    override fun onFilterChanged(filterDiff: HashMap<String, Any>) {
        callbacks?.applyQuickFilterDiff(filterDiff)
    }

    lateinit var presenter: ColdStartPresenter
    fun initPresenter(type: ColdStartType) {
        presenter = ColdStartPresenter(type)
        presenter.bind(this)
        presenter.restoreState(null)
        presenter.viewIsReady(true)
        presenter.start()
    }

    open fun getLayoutResId(): Int = Layouts.layout_cold_start

    /**
     * Clears the filter listener, then stops and unbinds the presenter, in the reverse order of
     * the bind-then-start sequence in initPresenter.
     */
    override fun destroy() {
        callbacks = null
        presenter.stop()
        presenter.unbind()
    }

    open fun getLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(context, NUM_COLS)

    open fun getAdapter(): SpecializationGroupAdapter =
        SpecializationGroupAdapter(context, this, SpecializationGroupViewHolder.IconStyle.BIG, Layouts.item_cold_start)

    open fun initViews() {
        context.getLayoutInflater().inflate(getLayoutResId(), this, true)
        recyclerView.layoutManager = getLayoutManager()
        progressBar.setVisible(true)
    }

    companion object {
        private const val NUM_COLS = 3
    }
}
