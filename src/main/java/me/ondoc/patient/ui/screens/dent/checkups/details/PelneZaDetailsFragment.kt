/*
 * Shows a dental checkup's details: a tooth chart or a tooth table picked by two tabs, plus
 * medicines, files, comments and links, with clicks passed to the presenter's delegates or to the
 * router. The presenter pushes teeth through showTeeth, which stores the list, clears both filled
 * flags and calls updateContent. updateContent fills only the view for the current mode, so the
 * other view is filled the first time its tab is chosen. viewMode survives recreation through the
 * saved-state bundle: it is read in onCreate, before onViewCreated selects the matching tab.
 * initPresenter builds the presenter from the PREVIOUS_SCREEN_KEY argument.
 */
package me.ondoc.patient.ui.screens.dent.checkups.details

import analytics.Analytics
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import auth.flow.LogoutView
import dental.checkup.details.PelneZaPresenter
import com.google.android.material.tabs.TabLayout
import components.ComponentsHolder
import pelneza.PelneZaMvpView
import filehandler.FileHandlerView
import garnezo.DentalCardCallbacks
import app.garnezo.GarneZoDelegateHost
import app.garnezo.MedDataDetailsBaseFragment
import medrecord.ui.MedRecordCallbacks
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.ToothModel
import me.ondoc.data.models.local.LocalGarneZoRecordModel
import me.ondoc.patient.R
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.ui.screens.dent.card.DentalCardView
import me.ondoc.platform.ui.widgets.AddCommentsView
import me.ondoc.platform.ui.widgets.MedRecordConnectionsView
import org.koin.android.ext.android.get
import app.analytics.PreviousScreen
import tabselection.TabSelectedListener
import tooth.ToothClickHandler
import tooth.ToothDetailsDialogFragment
import app.dent.ToothViewHolder
import viewfinder.view
import views.hide
import views.isVisible
import views.show

class PelneZaDetailsFragment : MedDataDetailsBaseFragment(),
    ToothClickHandler,
    PelneZaMvpView,
    DentalCardCallbacks<Long>,
    FileHandlerView,
    View.OnClickListener,
    LogoutView {

    /**
     * Assigned in initPresenter; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var presenter: PelneZaPresenter

    override val layoutResId: Int = R.layout.fragment_dental_checkup_details

    override val titleResId: Int
        get() = R.string.quick_filter_doctor_dentist

    private val tabs by view<TabLayout>(R.id.fdcd_tabs)
    private val dentalCardView: DentalCardView by view(R.id.fdcd_dental_card)
    private val dentalLegendView: View by view(R.id.tooth_condition_root)
    private val dentalTableView: LinearLayout by view(R.id.fdcd_container_table)
    override val diagnosisTitleView: TextView by view(R.id.fdcd_tv_diagnosis_title)
    override val diagnosisView: TextView by view(R.id.fdcd_tv_diagnosis)
    override val mkbView: TextView by view(R.id.fdced_tv_mkb)
    override val connectionsContainer: FrameLayout by view(R.id.fdcd_digital_signature_container)
    override val connectionsView: MedRecordConnectionsView by view(R.id.fdcd_mrcv_treatment_plans)
    private val medicamentsView: MedRecordConnectionsView by view(R.id.fdcd_mrcv_medicaments)
    override val filesTitleView: TextView by view(R.id.fdcd_tv_documents_title)
    override val filesRecyclerView: RecyclerView by view(R.id.fdcd_rv_images)
    private val additionalInfoButton: Button by view(R.id.fdcd_btn_additional_info)
    private val moreInfoButton: Button by view(R.id.fdcd_btn_more_info)
    override val commentsView: AddCommentsView by view(R.id.fdcd_acv_comments)

    /**
     * Holds MODE_SCHEMA or MODE_TABLE; it defaults to the schema and is overwritten by the saved
     * value in onCreate.
     */
    private var viewMode: String = MODE_SCHEMA
    /**
     * These flags mark that the current teeth list is already drawn into each view, so switching
     * tabs back and forth does not bind the rows again; showTeeth resets both.
     */
    private var schemaFilled: Boolean = false
    private var tableFilled: Boolean = false

    /**
     * Stays empty until the presenter calls showTeeth.
     */
    private var teeth: List<ToothModel> = listOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewMode = savedInstanceState?.getString(SWITCH_STATE_OUT_STATE) ?: MODE_SCHEMA
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        additionalInfoButton.setOnClickListener(this)
        // Clicking an item opens medicine details with the item id alone, while clicking a record
        // passes both its medical data id and its record id.
        medicamentsView.setCallbacks(object : MedRecordCallbacks {
            override fun onItemSelected(item: Long) {
                val id = (item as Number).toLong()
                openMedicine(id)
            }

            override fun onRecordClicked(
                medicalDataId: Long,
                medicalRecordId: Long,
                medRecordType: MedRecordType
            ) {
                router.forwardTo(
                    Destination.GarneZoDetails.View.MedicineDetails(
                        null,
                        medicalDataId,
                        medicalRecordId,
                        false
                    )
                )
            }

            private fun openMedicine(id: Long) {
                router.forwardTo(
                    Destination.GarneZoDetails.View.MedicineDetails(
                        null,
                        id,
                        null,
                        false
                    )
                )
            }
        })
        dentalCardView.setOnToothClickListener(this)

        tabs.getTabAt(0)?.text = getString(R.string.schema).uppercase()
        tabs.getTabAt(1)?.text = getString(R.string.table).uppercase()
        tabs.addOnTabSelectedListener(object : TabSelectedListener() {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Each tab view inside the first child of the TabLayout gets full opacity when
                // selected and half otherwise, so selecting position 1 leaves tab 0 at 0.5.
                val slidingTabLayout = tabs.getChildAt(0) as ViewGroup
                for ((i, tabView) in slidingTabLayout.children.withIndex()) {
                    tabView.alpha = if (i == tabs.selectedTabPosition) 1.0F else 0.5F
                }

                // Any position other than 0 maps to the table mode.
                viewMode = if (tab.position == 0) MODE_SCHEMA else MODE_TABLE
                updateContent()
            }
        })

        // The second tab starts dimmed
        (tabs.getChildAt(0) as ViewGroup).getChildAt(1).alpha = 0.5F
        // select() fires the listener above, which switches to table mode and calls updateContent;
        // with no teeth loaded yet, only the visibility of the views changes.
        if (viewMode == MODE_TABLE) tabs.getTabAt(1)?.select()
        moreInfoButton.setOnClickListener(this)

        Analytics.logEvent("Note screen view", mapOf("note type" to "Стоматология"))
    }

    /**
     * Only the two buttons are registered with this listener; any other id falls through and does
     * nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.fdcd_btn_additional_info -> {
                presenter.pelneZaDetailsDelegate.onClinicClicked()
            }

            R.id.fdcd_btn_more_info -> {
                presenter.pelneZaDetailsDelegate.onMedRecordAddClicked()
            }
        }
    }

    override fun initPresenter() {
        val arguments = requireArguments()
        // The typed getParcelable overload exists from API 33, so older versions use the
        // deprecated untyped one; a missing key gives the presenter a null previous screen.
        val previousScreen = if (Build.VERSION.SDK_INT >= 33) {
            arguments.getParcelable("PREVIOUS_SCREEN_KEY", PreviousScreen::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments.getParcelable<PreviousScreen>("PREVIOUS_SCREEN_KEY")
        }

        presenter = PelneZaPresenter(
            previousScreen,
            get(),
            ComponentsHolder.usecases(),
            ComponentsHolder.actionProcessor()
        )
    }

    override val delegateHost: GarneZoDelegateHost<*>
        get() = presenter

    /**
     * Asks the delegate to load the details again and also refreshes the comments list.
     */
    override fun reloadDetails() {
        presenter.pelneZaDetailsDelegate.requestMedDataDetails()
        commentsView.refresh()
    }

    override fun onCheckupSelected(checkupId: Long) {
        // The checkup id is passed on as the medical data id of the additional info screen.
        PelneZaAdditionalInfoActivity.start(requireActivity(), checkupId)
    }

    override fun openMedRecord(medicalDataId: Long, medRecordId: Long) {
        router.forwardTo(Destination.PelneZaExtraDetails(medicalDataId, medRecordId))
    }

    fun openTreatmentPlan(id: Long) {
        router.forwardTo(Destination.GarneZoDetails.View.TreatmentPlanDetails(null, id, null))
    }

    override fun onItemClicked(item: Long) {
        val id = (item as Number).toLong()
        openTreatmentPlan(id)
    }

    override fun openDocument(documentId: Long) {
        presenter.pelneZaDetailsDelegate.onFileSelected(documentId)
    }

    override fun openDigitalSignature(digitalSignatureId: Long) {
        presenter.digitalSignatureDelegate.openDigitalSignature(digitalSignatureId)
    }

    /**
     * The items are set even when the view stays hidden; the view is shown only when the medicines
     * are available and the list is not empty.
     */
    override fun showMedicines(
        isAvailable: Boolean,
        connections: List<LocalGarneZoRecordModel>
    ) {
        medicamentsView.setItems(connections)
        medicamentsView.isVisible = isAvailable && connections.isNotEmpty()
    }

    fun onMedicineClick(position: Long) {
        router.forwardTo(Destination.GarneZoDetails.View.MedicineDetails(null, position, null, false))
    }

    override fun onAdditionalInfoReceived(hasAdditionalInfo: Boolean) {
        additionalInfoButton.isVisible = hasAdditionalInfo
    }

    override fun onToothSelected(toothModel: ToothModel) {
        ToothDetailsDialogFragment
            .newInstance(toothModel, false)
            .show(childFragmentManager, "tooth_details_dialog_fragment_tag")
    }

    @Synchronized
    private fun updateContent() {
        when (viewMode) {
            MODE_SCHEMA -> {
                with(dentalCardView) {
                    // The chart is bound once per teeth list, and an empty list is passed to
                    // setTeethData as well.
                    if (!schemaFilled) {
                        setTeethData(teeth)
                        schemaFilled = true
                    }
                }
                dentalCardView.show()
                dentalLegendView.show()
                dentalTableView.hide()
            }

            MODE_TABLE -> {
                // An empty list leaves the existing rows as they are and tableFilled false, so a
                // later non-empty list still fills the table.
                if (teeth.isNotEmpty()) {
                    with(dentalTableView) {
                        if (!tableFilled) {
                            // Rows are reused rather than rebuilt: with 12 rows and 8 teeth, the 4
                            // rows from index 8 on are removed and rows 0 to 7 are bound again.
                            if (teeth.size < childCount) {
                                removeViews(teeth.size, childCount - teeth.size)
                            }
                            teeth.withIndex().forEach {
                                val index = it.index
                                val model = it.value

                                // Each row keeps its ToothViewHolder in its tag, set when the row
                                // is created, and that tag is how a later pass finds the holder to
                                // bind it again.
                                var viewHolder = getChildAt(index)?.tag as ToothViewHolder?
                                if (viewHolder == null) {
                                    viewHolder = ToothViewHolder.create(
                                        inflater = layoutInflater,
                                        parent = dentalTableView
                                    )
                                    dentalTableView.addView(viewHolder.itemView)
                                    viewHolder.itemView.tag = viewHolder
                                }
                                viewHolder.bind(model)
                            }
                            dentalTableView.invalidate()
                            tableFilled = true
                        }
                    }
                }
                dentalCardView.hide()
                dentalLegendView.hide()
                dentalTableView.show()
            }

            else -> Unit
        }
    }

    /**
     * A new list clears both flags, so whichever mode is current is drawn again now and the other
     * mode is drawn when its tab is next selected.
     */
    override fun showTeeth(teeth: List<ToothModel>) {
        this.teeth = teeth
        schemaFilled = false
        tableFilled = false

        updateContent()
    }

    override fun onFilesSelected(selectedId: Long, fileIds: LongArray) {
        presenter.fileHandlerDelegate.uploadFiles(selectedId, fileIds)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate so that a recreated screen opens on the same tab.
        outState.putString(SWITCH_STATE_OUT_STATE, viewMode)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_edit -> {
                // The edit menu action asks the delegate to show the choice of record type.
                presenter.pelneZaDetailsDelegate.showMedRecordType()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStop() {
        super.onStop()
        // Drops the chart's drawing cache once the screen is no longer visible.
        dentalCardView.destroyDrawingCache()
    }

    companion object {
        private const val SWITCH_STATE_OUT_STATE: String = "SWITCH_STATE_OUT_STATE"
        private const val MODE_SCHEMA: String = "schema"
        private const val MODE_TABLE: String = "table"
    }
}
