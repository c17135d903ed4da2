/*
 * Provides a medicament name field with autocomplete, backed by a presenter that fetches
 * suggestions as the user types. Text changes flow through a coroutine scope into the presenter's
 * suggestion search, and results come back through setMedicamentSuggestions into the adapter.
 * Picking a suggestion writes the title into the field without starting a new search and forwards
 * the choice to the registered callbacks. The presenter is bound and started during construction,
 * and destroy must be called to cancel the search scope and unbind the presenter.
 */
package me.ondoc.patient.ui.screens.medicine.editing

import bindings.bindView
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.google.android.material.textfield.TextInputLayout
import resources.StyleableRes as AppStyleables
import components.ComponentsHolder
import app.android.ext.layoutInflater
import app.ui.textChangesPairByScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import logging.Loggable
import me.ondoc.data.models.MedicamentSuggestionModel
import medicineediting.MedicamentAddEditContract
import medicineediting.MedicamentAddEditPresenter
import medicineediting.MedicamentSuggestionAdapter
import ui.LayoutIds
import ui.ResourceIds
import strings.StringRes
import app.common.Destroyable2

class MedicamentAddEditView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
        MedicamentAddEditContract,
        MedicamentSearchContract, Loggable, Destroyable2 {

    /**
     * Bound views resolve against the inflated layout, so inflateLayout has to come first in init.
     */
    private val container: TextInputLayout by bindView(ResourceIds.container)
    private val medicamentView: AutoCompleteTextView by bindView(ResourceIds.ladm_atv_field)
    private val searchProgress: ProgressBar by bindView(ResourceIds.ladm_pb_mkb_search)

    private var suggestionAdapter: MedicamentSuggestionAdapter? = null

    lateinit var presenter: MedicamentAddEditPresenter

    private var callbacks: MedicamentAddEditCallbacks? = null

    /**
     * The scope is replaced, not reused, each time setupSearch runs, and it is null while search
     * is paused.
     */
    private var searchJob: CoroutineScope? = null

    val layoutResId get() = LayoutIds.layout_add_edit_mkb

    init {
        inflateLayout()
        initPresenter()
        initAdapter()
        setupSearch()

        applyAttributes(attrs)
    }

    private fun inflateLayout() {
        context.layoutInflater.inflate(layoutResId, this, true)
    }

    private fun setupSearch() {
        // The Main dispatcher lets the text-change handler call the presenter and callbacks on the
        // UI thread.
        searchJob = CoroutineScope(Dispatchers.Main)
        searchJob?.let { scope ->
            medicamentView.textChangesPairByScope(scope,
                                 { newText ->
                                     presenter.medicamentSuggestionDelegate.searchMedicamentSuggestions(newText.trim())
                                     callbacks?.showName(newText.trim())
                                 },
                                 250L, 1,
                                 { it.isEmpty() || it.length >= 2 })
        }
    }

    fun initPresenter() {
        presenter = MedicamentAddEditPresenter(ComponentsHolder.usecases(), ComponentsHolder.actionProcessor())
        presenter.bind(this)
        // Binding, restoring empty state, marking the view ready and then starting is reversed in
        // destroy by stop followed by unbind.
        presenter.restoreState(null)
        presenter.viewIsReady(true)
        presenter.start()
    }

    fun initAdapter() {
        suggestionAdapter = MedicamentSuggestionAdapter(context, this)
        medicamentView.setAdapter(suggestionAdapter)
    }

    override fun onMedicamentSelected(id: Long, title: String?, isHomeopathy: Boolean) {
        // Setting the title silently keeps the programmatic text change from starting another
        // search or reporting the name.
        setSilentMedicament(title)
        callbacks?.onMedicamentSelected(id, title, isHomeopathy)
    }

    override fun onSearchMedicamentSuggestionProgress(isInProgress: Boolean, error: Throwable?) {
        if (isInProgress) {
            searchProgress.visibility = View.VISIBLE
        } else {
            // Showing is immediate, but hiding waits 250 ms.
            searchProgress.postDelayed({ searchProgress.visibility = View.GONE },
                                       250)
        }
        if (error != null) {
            callbacks?.showDataError(error)
        }
    }

    override fun destroy() {
        cancelSearch()
        callbacks = null
        presenter.stop()
        presenter.unbind()
    }

    override fun onViewReady() {
    }

    fun cancelSearch() {
        // A cancelled scope cannot launch new work, so it is dropped and setupSearch builds a
        // fresh one.
        if (searchJob != null) {
            searchJob?.cancel()
            searchJob = null
        }
    }

    @SuppressLint("CustomViewStyleable")
    fun applyAttributes(attrs: AttributeSet?) {
        if (attrs != null) {

            val ta = context.obtainStyledAttributes(attrs,
                                                    AppStyleables.MedicamentAddEditView)
            // If the medicament_hint attribute is absent, the hint falls back to StringRes.name.
            val hint = ta.getResourceId(AppStyleables.MedicamentAddEditView_medicament_hint, StringRes.name)
            ta.recycle()

            setHintRes(hint)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // FrameLayout does not pass the enabled flag to its children, so the text field is updated
        // here.
        medicamentView.isEnabled = enabled
    }

    fun setHintRes(hint: Int) {
        // A value of -1 clears the hint; it only arrives from direct callers, since the attribute
        // path always supplies a real id.
        if (hint != -1) {
            container.hint = context.getString(hint)
        } else {
            container.hint = ""
        }
    }

    fun setMedicamentCallbacks(callbacks: MedicamentAddEditCallbacks?) {
        this.callbacks = callbacks
    }

    override fun setMedicamentSuggestions(suggestions: List<MedicamentSuggestionModel>) {
        suggestionAdapter?.setSuggestions(suggestions)
    }

    fun setSilentMedicament(medicamentName: String?) {
        // The search is cancelled before setText so the change is not seen as typing, and
        // setupSearch at the end resumes listening.
        cancelSearch()
        medicamentView.setText(medicamentName)
        // The cursor goes to the end of the text, or to 0 for a null name.
        medicamentView.setSelection(medicamentName?.length ?: 0)
        setupSearch()
    }

    companion object
}
