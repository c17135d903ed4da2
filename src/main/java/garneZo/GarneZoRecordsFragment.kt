/*
 * Shows the medical card's records in views built in code with no layout file. A row of kind
 * filters, a search field, an add button, and an empty label with a how-to button sit above the
 * list. User input goes to GarneZoRecordsPresenter, which answers through the GarneZoRecordView
 * methods here. The fragment keeps only what it needs to redraw: the filters, the chosen kind,
 * whether more pages may load and whether emptiness was reported. The presenter is created in
 * onCreate, bound in onViewCreated, started and stopped with the fragment, unbound with the view
 * and destroyed with the fragment.
 */
package garneZo

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.fragment.base.IntentFactory
import app.navigation2.Navigator
import di.ComponentsHolder
import me.ondoc.data.models.MedRecordType
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.models.goToAddEditMedRecordByType
import me.ondoc.patient.data.models.goToMedRecordDetailsByType
import me.ondoc.patient.data.models.vm.GarneZoRecordViewModel
import me.ondoc.patient.ui.screens.home.health.howto.HowToGetGarneZoActivity
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import java.text.DateFormat
import java.util.Date

/**
 * The medical card (the side menu's "Medical card"): the records, the kinds to filter them by, a
 * search and, where the patient may add, the add button. More records load at the list's end.
 */
class GarneZoRecordsFragment : Fragment(), GarneZoRecordView {

    /**
     * Resolved lazily with the Destination qualifier, and used only by the two open* methods to
     * navigate.
     */
    private val navigator: Navigator<Destination> by inject(Destination.qualifier())
    private lateinit var presenter: GarneZoRecordsPresenter<GarneZoRecordView>
    private lateinit var filterRow: LinearLayout
    private lateinit var addButton: Button
    private lateinit var emptyLabel: TextView
    private lateinit var howToButton: Button
    /**
     * Inner class, so its rows can use typeTitle and forward taps to the presenter.
     */
    private val adapter = RecordsAdapter()
    private var filters: List<MedRecordType> = emptyList()
    /**
     * Set by showRecordType or showSelectedRecords and only used to find the filter to bold; null
     * gives indexOf -1, so no filter is bold.
     */
    private var selectedType: MedRecordType? = null
    /**
     * Set by the presenter through setPaginationState; while false, scrolling to the end asks for
     * no further page.
     */
    private var canLoadMore = false
    /**
     * Stays false until the presenter calls showEmptyState, so an empty list from showItems alone
     * shows no empty label; once set it is never cleared.
     */
    private var emptyShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate, so one presenter outlives view recreation and is destroyed only in
        // onDestroy.
        presenter = GarneZoRecordsPresenter(get(), get(), ComponentsHolder.processor())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        filterRow = LinearLayout(context)
        addButton = Button(context).apply {
            setText(R.string.garnezo_add_record)
            setOnClickListener { presenter.showSelectedType() }
        }
        emptyLabel = TextView(context).apply { setText(R.string.garnezo_empty) }
        howToButton = Button(context).apply {
            setText(R.string.garnezo_how_to)
            // Starts hidden; setEmptyVisible shows it only together with the empty label.
            visibility = View.GONE
            setOnClickListener { IntentFactory.launch(requireActivity(), HowToGetGarneZoActivity::class.java) }
        }
        val search = EditText(context).apply {
            setHint(R.string.garnezo_search_hint)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // A blank query becomes null, so typing only spaces sends the same null as
                    // clearing the field.
                    presenter.setSearchQuery(s?.toString()?.takeIf { it.isNotBlank() })
                }
            })
        }
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@GarneZoRecordsFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The last visible row decides the next page: with 20 items, position 19 is at
                    // least 20 - 1, so loadData(true) is called.
                    val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // Here adapter is the RecyclerView's own nullable property, set just above,
                    // hence the !!.
                    if (canLoadMore && last >= adapter!!.itemCount - 1) presenter.loadData(true)
                }
            })
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The filter row sits inside a horizontal scroll, so more kinds than fit the screen
            // width can still be reached.
            addView(HorizontalScrollView(context).apply { addView(filterRow) })
            addView(search)
            addView(addButton)
            addView(emptyLabel)
            addView(howToButton)
            // The list fills the space left below the controls.
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding comes first, so the view exists when restoreState and viewIsReady make the
        // presenter call it back.
        presenter.bind(this)
        presenter.restoreState(null)
        // True only on first creation, when there is no saved state.
        presenter.viewIsReady(savedInstanceState == null)
    }

    override fun onStart() {
        super.onStart()
        presenter.start()
    }

    override fun onStop() {
        // The presenter stops before the fragment's own stop, the reverse of onStart's order.
        presenter.stop()
        super.onStop()
    }

    override fun onDestroyView() {
        // Unbinds when the views go, while the presenter lives on until onDestroy.
        presenter.unbind()
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun showItems(items: List<GarneZoRecordViewModel>) {
        adapter.items = items
        // The whole list is redrawn, since items are replaced wholesale.
        adapter.notifyDataSetChanged()
        // The empty label shows only after showEmptyState and only while the new items are empty.
        setEmptyVisible(emptyShown && items.isEmpty())
    }

    /**
     * Loading progress is not shown on this screen.
     */
    override fun showProgress(isVisible: Boolean) {}

    override fun setPaginationState(canLoadMore: Boolean) {
        this.canLoadMore = canLoadMore
    }

    override fun showError(error: Throwable) {
        Toast.makeText(requireContext(), error.message, Toast.LENGTH_SHORT).show()
    }

    override fun showRecordType(type: MedRecordType) {
        // Only stored; the bold filter follows at the next showFilters.
        selectedType = type
    }

    override fun setAddEnabled(canAdd: Boolean) {
        // GONE also frees the button's space in the column.
        addButton.visibility = if (canAdd) View.VISIBLE else View.GONE
    }

    /** The chosen kind's filter is shown in bold. */
    override fun highlightPosition(position: Int) {
        // Every child is a TextView that showFilters added; a position of -1 leaves all of them
        // normal.
        for (index in 0 until filterRow.childCount) {
            (filterRow.getChildAt(index) as TextView).setTypeface(null, if (index == position) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    override fun showEmptyState() {
        emptyShown = true
        // Checks the items already shown, so a later showItems can still hide or show the label.
        setEmptyVisible(adapter.items.isEmpty())
    }

    override fun showFilters(filters: List<MedRecordType>) {
        this.filters = filters
        // The row is rebuilt from scratch, so calling this again leaves no old filters behind.
        filterRow.removeAllViews()
        filters.forEach { type ->
            filterRow.addView(TextView(requireContext()).apply {
                text = typeTitle(type)
                // Padding is in pixels, not dp.
                setPadding(24, 16, 24, 16)
                setOnClickListener { presenter.filterByType(type) }
            })
        }
        // Keeps the earlier choice bold: with filters [ALL, ALLERGY] and ALLERGY chosen, index 1
        // is bold.
        highlightPosition(filters.indexOf(selectedType))
    }

    override fun showSelectedRecords(selectedItems: HashMap<Long, MedRecordType>) {
        // Takes the first value the HashMap yields; an empty map gives null, and no filter is
        // bold.
        selectedType = selectedItems.values.firstOrNull()
        highlightPosition(filters.indexOf(selectedType))
    }

    override fun openRecordDetails(medicalDataId: Long, medicalRecordId: Long, medRecordType: MedRecordType) =
        goToMedRecordDetailsByType(navigator, medicalDataId, medicalRecordId, medRecordType)

    /**
     * Null means a new record of the given kind, with no existing one to edit.
     */
    override fun openRecordCreation(type: MedRecordType) = goToAddEditMedRecordByType(navigator, type, null)

    /** The card is hidden from the patient: nothing of it is shown. */
    override fun showClinicRecords(clinicId: Long) {
        // The label's text is replaced here and is not set back by any other method of this
        // fragment.
        emptyLabel.setText(R.string.garnezo_hidden)
        setEmptyVisible(true)
    }

    /** An empty or hidden card shows, with its label, how to get a medical card. */
    private fun setEmptyVisible(isVisible: Boolean) {
        emptyLabel.visibility = if (isVisible) View.VISIBLE else View.GONE
        // The how-to button mirrors the label, so both show or both hide.
        howToButton.visibility = emptyLabel.visibility
    }

    private fun typeTitle(type: MedRecordType): String = getString(
        when (type) {
            MedRecordType.ALL -> R.string.med_record_type_all
            MedRecordType.CONSULTATION -> R.string.med_record_type_consultation
            MedRecordType.EXAMINATION -> R.string.med_record_type_examination
            MedRecordType.ANALYSIS -> R.string.med_record_type_analysis
            MedRecordType.PERSONAL_NOTE -> R.string.med_record_type_note
            MedRecordType.CLINIC_NOTE -> R.string.med_record_type_clinic_note
            MedRecordType.ALLERGY -> R.string.med_record_type_allergy
            MedRecordType.VACCINATION -> R.string.med_record_type_vaccination
            MedRecordType.DENTAL_CHECKUP -> R.string.med_record_type_dental
            else -> R.string.med_record_type_other
        }
    )

    /** A row: the record's title (bold while unread), its kind and date; a tap opens it. */
    private inner class RecordsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // Replaced wholesale by showItems; the adapter never edits it.
        var items: List<GarneZoRecordViewModel> = emptyList()

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(24, 16, 24, 16)
                addView(TextView(parent.context))
                addView(TextView(parent.context))
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val record = items[position]
            val row = holder.itemView as LinearLayout
            (row.getChildAt(0) as TextView).apply {
                text = record.title
                // An unread record's title is bold.
                setTypeface(null, if (record.isRead) Typeface.NORMAL else Typeface.BOLD)
            }
            (row.getChildAt(1) as TextView).text =
                "${typeTitle(record.type)} · ${DateFormat.getDateInstance().format(Date(record.creationTime))}"
            // The listener is set again on each bind because rows are recycled for other records.
            row.setOnClickListener { presenter.openRecord(record.medicalDataId, record.id, record.type) }
        }
    }
}
