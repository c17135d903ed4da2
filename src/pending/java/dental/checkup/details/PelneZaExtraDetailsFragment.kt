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
import di.scopeOf
import me.ondoc.data.models.ToothModel
import me.ondoc.data.models.local.LocalGarneZoRecordModel
import resources.StringRes
import session.UserIdProvider
import views.bindView

/**
 * Extra-details screen for a dental checkup. Most view callbacks are left empty because this
 * screen only shows the details and opens files.
 */
class PelneZaExtraDetailsFragment : MedDataDetailsBaseFragment(), PelneZaExtraDetailsView {

    private val titleResId = StringRes.more_info

    override val sourceIcon: ImageView by bindView(ResourceIds.fdced_iv_date)
    override val sourceLabel: TextView by bindView(ResourceIds.fdced_tv_source)
    override val creationDateLabel: TextView by bindView(ResourceIds.fdced_tv_date)

    override val clinicDoctorContainer: LinearLayout by bindView(ResourceIds.fdced_container_clinic_doctor)

    override val diagnosisTitleLabel: TextView by bindView(ResourceIds.fdced_tv_diagnosis_title)
    override val mkbLabel: TextView by bindView(ResourceIds.fdced_tv_mkb)
    override val diagnosisLabel: TextView by bindView(ResourceIds.fdced_tv_diagnosis)

    override val complaintsTitleLabel: TextView by bindView(ResourceIds.fdced_tv_complaints_title)
    override val complaintsLabel: TextView by bindView(ResourceIds.fdced_tv_complaints)

    override val caseHistoryTitleLabel: TextView by bindView(ResourceIds.fdced_tv_case_history_title)
    override val caseHistoryLabel: TextView by bindView(ResourceIds.fdced_tv_case_history)

    override val conclusionTitleLabel: TextView by bindView(ResourceIds.fdced_tv_conclusion_title)
    override val conclusionLabel: TextView by bindView(ResourceIds.fdced_tv_conclusion)

    override val recommendationsTitleLabel: TextView by bindView(ResourceIds.fdced_tv_recommendations_title)
    override val recommendationsLabel: TextView by bindView(ResourceIds.fdced_tv_recommendations)

    /**
     * Set only by createPresenter or setPresenter. Any getPresenter call before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: PelneZaExtraDetailsPresenter

    override fun onTeethLoaded(teeth: List<ToothModel>) {}

    override fun getLayoutResId(): Int = LayoutIds.fragment_dental_checkup_extra_details

    override fun getTitleResId(): Int = titleResId

    override fun openMedRecord(medDataId: Long, medRecordId: Long) {
        // Both supertypes supply openMedRecord, so the call must name the view interface to use
        // its default body.
        super<PelneZaExtraDetailsView>.openMedRecord(medDataId, medRecordId)
    }

    override fun setHasOptionsMenu(hasMenu: Boolean) {
        // The options menu always stays disabled on this screen
        super.setHasOptionsMenu(false)
    }

    /**
     * The presenter is the delegate host, so this needs createPresenter to have run first.
     */
    override fun getDelegateHost(): GarneZoDelegateHost<PelneZaExtraDetailsView> = getPresenter()

    override fun onConnectionsLoaded(isAvailable: Boolean, connections: List<LocalGarneZoRecordModel>) {}

    override fun onFilesSelected(selectedId: Long, fileIds: LongArray) {}

    override fun openDocument(documentId: Long) {
        // Documents open through the checkup delegate, not through the fragment itself.
        getPresenter().pelneZaExtraDetailsDelegate.onFileSelected(documentId)
    }

    override fun openDigitalSignature(digitalSignatureId: Long) {}

    override fun onCheckupSelected(checkupId: Long) {}

    override fun onAdditionalInfoReceived(hasAdditionalInfo: Boolean) {}

    override fun onToothSelected(toothModel: ToothModel) {}

    override fun createPresenter() {
        val arguments = requireArguments()
        // The typed getParcelable overload exists only from API 33. Older releases use the untyped
        // call, which is why the result is cast. A missing key gives null, and a value of another
        // type makes the cast throw.
        val previousScreen = if (Build.VERSION.SDK_INT >= 33) {
            arguments.getParcelable("PREVIOUS_SCREEN_KEY", PreviousScreen::class.java)
        } else {
            arguments.getParcelable<Parcelable>("PREVIOUS_SCREEN_KEY")
        } as PreviousScreen?
        val userLoggedIdProvider = scopeOf().get(UserIdProvider::class, null, null) as UserIdProvider
        val usecases = ComponentsHolder.appRouter()
        val processor = ComponentsHolder.actionProcessor()
        setPresenter(PelneZaExtraDetailsPresenter(
            previousScreen = previousScreen,
            userLoggedIdProvider = userLoggedIdProvider,
            usecases = usecases,
            processor = processor,
        ))
    }

    override fun requestDetails() {
        getPresenter().requestMedDataDetails()
    }

    override fun getPresenter(): PelneZaExtraDetailsPresenter = presenter

    /**
     * The id is passed to the delegate as a file selection that includes its files.
     */
    override fun showExtraDetails(id: Long) {
        getPresenter().pelneZaExtraDetailsDelegate.onFileSelectedWithFiles(id)
    }

    fun setPresenter(presenter: PelneZaExtraDetailsPresenter) {
        this.presenter = presenter
    }
}
