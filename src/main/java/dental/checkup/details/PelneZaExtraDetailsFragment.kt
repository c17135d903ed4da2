/*
 * Shows the extra details of a dental checkup. Each view is bound by resource id into a property
 * that the base fragment reads. initPresenter builds the presenter from the fragment arguments and
 * injected components. Reloads, document opens and item picks then go through the presenter to its
 * PelneZaScreenPresenter delegate, and most other view callbacks are empty. Because `presenter` is
 * lateinit, `delegateHost`, `openDocument`, `reloadDetails` and `onItemSelected` only work after
 * initPresenter has run.
 */
package dental.checkup.details

import android.os.Build
import android.os.Parcelable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics.PreviousScreen
import app.garnezo.GarneZoDelegateHost
import app.garnezo.MedDataDetailsBaseFragment
import components.ComponentsHolder
import dental.resources.LayoutIds
import dental.resources.ResourceIds
import org.koin.android.ext.android.get
import me.ondoc.data.models.ToothModel
import me.ondoc.data.models.local.LocalGarneZoRecordModel
import resources.StringRes
import session.UserIdProvider
import views.bindView

class PelneZaExtraDetailsFragment : MedDataDetailsBaseFragment(), PelneZaExtraDetailsView {

    override val sourceImageView: ImageView by bindView(ResourceIds.fdced_iv_date)
    override val sourceView: TextView by bindView(ResourceIds.fdced_tv_source)
    override val dateView: TextView by bindView(ResourceIds.fdced_tv_date)

    override val buttonsContainer: LinearLayout by bindView(ResourceIds.fdced_container_clinic_doctor)

    override val diagnosisTitleView: TextView by bindView(ResourceIds.fdced_tv_diagnosis_title)
    override val mkbView: TextView by bindView(ResourceIds.fdced_tv_mkb)
    override val diagnosisView: TextView by bindView(ResourceIds.fdced_tv_diagnosis)

    override val complaintsTitleView: TextView by bindView(ResourceIds.fdced_tv_complaints_title)
    override val complaintsView: TextView by bindView(ResourceIds.fdced_tv_complaints)

    override val caseHistoryTitleView: TextView by bindView(ResourceIds.fdced_tv_case_history_title)
    override val caseHistoryView: TextView by bindView(ResourceIds.fdced_tv_case_history)

    override val conclusionTitleView: TextView by bindView(ResourceIds.fdced_tv_conclusion_title)
    override val conclusionView: TextView by bindView(ResourceIds.fdced_tv_conclusion)

    override val recommendationsTitleView: TextView by bindView(ResourceIds.fdced_tv_recommendations_title)
    override val recommendationsView: TextView by bindView(ResourceIds.fdced_tv_recommendations)

    /**
     * Set only by initPresenter. Any read before that throws UninitializedPropertyAccessException.
     */
    override lateinit var presenter: PelneZaExtraDetailsPresenter

    /**
     * On this screen, teeth lists, medicine lists, file picks, signatures, checkup picks,
     * additional-info flags and tooth taps are all ignored by these empty overrides.
     */
    override fun showTeeth(teeth: List<ToothModel>) {}

    override val layoutResId: Int = LayoutIds.fragment_dental_checkup_extra_details

    override val titleResId: Int = StringRes.more_info

    /**
     * The explicit super<PelneZaExtraDetailsView> runs the view interface's default implementation
     * rather than any version inherited through the base fragment.
     */
    override fun openMedRecord(medDataId: Long, medRecordId: Long) {
        super<PelneZaExtraDetailsView>.openMedRecord(medDataId, medRecordId)
    }

    override fun setHasOptionsMenu(hasMenu: Boolean) {
        // The options menu always stays disabled on this screen
        super.setHasOptionsMenu(false)
    }

    /**
     * The presenter is the delegate host, so this needs initPresenter to have run first.
     */
    override val delegateHost: GarneZoDelegateHost<PelneZaExtraDetailsView> get() = presenter

    override fun showMedicines(isAvailable: Boolean, connections: List<LocalGarneZoRecordModel>) {}

    override fun onFilesSelected(selectedId: Long, fileIds: LongArray) {}

    /**
     * A single document id goes to the delegate's onFileSelected, whereas a list item id goes to
     * onFileSelectedWithFiles below.
     */
    override fun openDocument(documentId: Long) {
        presenter.pelneZaExtraDetailsDelegate.onFileSelected(documentId)
    }

    override fun openDigitalSignature(digitalSignatureId: Long) {}

    override fun onCheckupSelected(checkupId: Long) {}

    override fun onAdditionalInfoReceived(hasAdditionalInfo: Boolean) {}

    override fun onToothSelected(toothModel: ToothModel) {}

    override fun initPresenter() {
        // requireArguments throws IllegalStateException if the fragment was created without an
        // arguments bundle.
        val arguments = requireArguments()
        // From API 33 the typed getParcelable overload is used, and older versions fall back to
        // the untyped call. Both results are cast to PreviousScreen?, so a missing key gives a
        // null previousScreen.
        val previousScreen = if (Build.VERSION.SDK_INT >= 33) {
            arguments.getParcelable("PREVIOUS_SCREEN_KEY", PreviousScreen::class.java)
        } else {
            arguments.getParcelable<Parcelable>("PREVIOUS_SCREEN_KEY")
        } as PreviousScreen?
        val userLoggedIdProvider = get<UserIdProvider>()
        val usecases = ComponentsHolder.usecases()
        val processor = ComponentsHolder.actionProcessor()
        // This is the only assignment of `presenter`, so it must happen before anything reads
        // `delegateHost`.
        presenter = (PelneZaExtraDetailsPresenter(
            previousScreen = previousScreen,
            userLoggedIdProvider = userLoggedIdProvider,
            usecases = usecases,
            processor = processor,
        ))
    }

    override fun reloadDetails() {
        // Reloading goes through the presenter, which forwards the request to its delegate.
        presenter.requestMedDataDetails()
    }

    override fun onItemSelected(id: Long) {
        presenter.pelneZaExtraDetailsDelegate.onFileSelectedWithFiles(id)
    }
}
