/*
 * Shows the details of one consultation record. The views are bound lazily by id. Loading,
 * editing, file upload, digital signatures and medicine navigation are handed to delegates of
 * RenteNorPresenter. initPresenter builds that presenter from the fragment arguments, and
 * delegateHost reads it, so initPresenter has to run before anything reads delegateHost. User
 * actions go from the overridden callbacks into a presenter delegate, and results come back
 * through view methods such as setTitle and showMedicines.
 */
package rentenor

import analytics.Analytics
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import binding.findView
import app.garnezo.consultation.ConsultationView
import di.ComponentsHolder
import files.FileHandlerView
import auth.flow.LogoutView
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.local.LocalGarneZoRecordModel
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.platform.ui.widgets.AddCommentsView
import me.ondoc.platform.ui.widgets.MedRecordConnectionsView
import garnezo.DentalCardCallbacks
import medcardui.LayoutIds
import medcardui.ResourceIds
import app.garnezo.GarneZoDelegateHost
import app.garnezo.MedDataDetailsBaseFragment
import medrecord.ui.MedRecordCallbacks
import org.koin.android.ext.android.get
import resources.StringRes
import app.analytics.PreviousScreen
import user.UserIdProvider
import app.ui.views.showText
import viewutils.setVisible

class RenteNorFragment : MedDataDetailsBaseFragment(), ConsultationView, DentalCardCallbacks<Long>, FileHandlerView, LogoutView {

    override val layoutResId = LayoutIds.fragment_consultation_details
    override val titleResId = StringRes.consultation

    override lateinit var presenter: RenteNorPresenter

    override val titleView by findView<TextView>(ResourceIds.fcd_tv_title)
    override val sourceImageView by findView<ImageView>(ResourceIds.fcd_iv_date)
    override val sourceView by findView<TextView>(ResourceIds.fcd_tv_consultation_source)
    override val dateView by findView<TextView>(ResourceIds.fcd_tv_clinic_date)
    override val buttonsContainer by findView<LinearLayout>(ResourceIds.fcd_container_clinic_doctor)
    override val diagnosisTitleView by findView<TextView>(ResourceIds.fcd_tv_diagnosis_title)
    override val mkbView by findView<TextView>(ResourceIds.fcd_tv_mkb)
    override val diagnosisView by findView<TextView>(ResourceIds.fcd_tv_diagnosis)
    override val complaintsTitleView by findView<TextView>(ResourceIds.fcd_tv_complaints_title)
    override val complaintsView by findView<TextView>(ResourceIds.fcd_tv_complaints)
    override val caseHistoryTitleView by findView<TextView>(ResourceIds.fcd_tv_case_history_title)
    override val caseHistoryView by findView<TextView>(ResourceIds.fcd_tv_case_history)
    override val conclusionTitleView by findView<TextView>(ResourceIds.fcd_tv_conclusion_title)
    override val conclusionView by findView<TextView>(ResourceIds.fcd_tv_conclusion)
    override val recommendationsTitleView by findView<TextView>(ResourceIds.fcd_tv_recommendations_title)
    override val recommendationsView by findView<TextView>(ResourceIds.fcd_tv_recommendations)
    override val connectionsContainer by findView<FrameLayout>(ResourceIds.fcd_digital_signature_container)
    override val connectionsView by findView<MedRecordConnectionsView>(ResourceIds.fcd_mrcv_treatment_plans)
    /**
     * Unlike the other bound views this one is not an override, so its callbacks and items are set
     * only by this fragment, in onViewCreated and showMedicines.
     */
    val medicamentsView by findView<MedRecordConnectionsView>(ResourceIds.fcd_mrcv_medicaments)
    override val filesTitleView by findView<TextView>(ResourceIds.fcd_tv_documents_title)
    override val filesRecyclerView by findView<RecyclerView>(ResourceIds.fcd_rv_images)
    override val commentsView by findView<AddCommentsView>(ResourceIds.fcd_acv_comments)

    /**
     * Returns the lateinit presenter, so reading this before initPresenter has assigned it throws
     * UninitializedPropertyAccessException.
     */
    override val delegateHost: GarneZoDelegateHost<Any>
        get() = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both callbacks open medicine details. A selected item passes only its id as the data id
        // and leaves the record id null, while a clicked record passes both ids.
        medicamentsView.setCallbacks(object : MedRecordCallbacks {
            override fun onItemSelected(item: Long) {
                router.forwardTo(
                    Destination.GarneZoDetails.View.MedicineDetails(null, item, null, false)
                )
            }

            override fun onRecordClicked(medicalDataId: Long, medicalRecordId: Long, medRecordType: MedRecordType) {
                router.forwardTo(
                    Destination.GarneZoDetails.View.MedicineDetails(null, medicalDataId, medicalRecordId, false)
                )
            }
        })
        // Logs one screen-view event with a fixed note type value each time the view is created,
        // so a recreated view logs it again.
        Analytics.trackEvent("Note screen view", mapOf("note type" to "\u041a\u043e\u043d\u0441\u0443\u043b\u044c\u0442\u0430\u0446\u0438\u044f"))
    }


    /**
     * Requests the record through the consultation delegate and also refreshes the comments view,
     * so both parts are fetched again.
     */
    override fun reloadDetails() {
        presenter.renteNorDelegate.requestMedDataDetails()
        commentsView.refresh()
    }

    override fun onItemClicked(model: Long) {
        presenter.renteNorDelegate.openConsultation(model)
    }

    /**
     * Only the edit action is handled here, and returning true consumes it. Every other item goes
     * to the base implementation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            ResourceIds.action_edit -> {
                presenter.renteNorDelegate.showMedRecordType()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun setTitle(title: String?) {
        // takeIf keeps a non-empty title. A null or empty title falls back to the empty-state
        // consultations string, so a real title shows as is and null shows the fallback.
        titleView.showText(title.takeIf { !it.isNullOrEmpty() } ?: getString(StringRes.empty_list_title_med_record_type_consultations))
    }

    override fun onFilesSelected(selectedId: Long, fileIds: LongArray) {
        presenter.fileHandlerDelegate.uploadFiles(selectedId, fileIds)
    }

    override fun openDigitalSignature(digitalSignatureId: Long) {
        presenter.digitalSignatureDelegate.openDigitalSignature(digitalSignatureId)
    }

    /**
     * Items are set even when the view stays hidden. The view shows only when the flag is true and
     * the list is non-empty, so isAvailable true with zero connections keeps it hidden.
     */
    override fun showMedicines(isAvailable: Boolean, connections: List<LocalGarneZoRecordModel>) {
        medicamentsView.setItems(connections)
        medicamentsView.setVisible(isAvailable && connections.isNotEmpty())
    }

    override fun openDocument(documentId: Long) {
        presenter.renteNorDelegate.onFileSelected(documentId)
    }

    /**
     * requireArguments throws if the fragment has no bundle. The previous screen is optional: a
     * missing key yields null. In the older-API branch the result is cast to PreviousScreen?, so a
     * different Parcelable stored under that key throws ClassCastException.
     */
    override fun initPresenter() {
        val bundle = requireArguments()
        // The typed getParcelable overload only exists from API 33 on
        val previousScreen = (if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("PREVIOUS_SCREEN_KEY", PreviousScreen::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>("PREVIOUS_SCREEN_KEY")
        }) as PreviousScreen?
        val userLoggedIdProvider = get<UserIdProvider>()
        // The user id provider comes from Koin, while the use cases and the action processor come
        // from ComponentsHolder. All four values go straight into the presenter.
        this.presenter = RenteNorPresenter(previousScreen = previousScreen, userLoggedIdProvider = userLoggedIdProvider, usecases = ComponentsHolder.usecases(), processor = ComponentsHolder.actionProcessor())
    }

}
