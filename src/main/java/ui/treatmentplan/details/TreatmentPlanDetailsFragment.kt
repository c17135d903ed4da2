/*
 * Shows one treatment plan's details and sends the user's actions to a
 * TreatmentPlanDetailsPresenter, which calls back through the view interfaces this class
 * implements. Menu edits, the change-state button, file picks and document or signature taps each
 * go to one of the presenter's delegates. The presenter's callbacks then fill in the state banner,
 * the purpose, the issuer and target labels, and the clinic and doctor cards. Those cards share
 * targetsClinicDoctorContainer, where each card is found again by the view holder kept in its tag.
 * An appointment button, when present, is kept as the last child. initPresenter must run before
 * any member that reads presenter.
 */
package ui.treatmentplan.details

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
import app.analytics.Analytics
import app.android.binding.viewProperty
import app.android.ext.getFragmentColor
import app.analytics.PreviousScreen
import app.android.ext.setFragmentResult
import app.android.views.setGone
import app.android.views.setMarginBottom
import app.android.views.setMarginTop
import app.android.views.setTextOrEmpty
import app.android.views.setVisible
import app.common.Destroyable2
import components.ComponentsHolder
import app.dates.DateUtils
import app.files.FileHandlerView
import app.fragment.base.ResultSizes
import app.garnezo.GarneZoDelegateHost
import app.garnezo.MedDataDetailsBaseFragment
import app.ui.clinic.ClinicViewHolder
import app.ui.doctor.DoctorViewHolder
import auth.flow.LogoutView
import garnezo.AppointmentArgs
import garnezo.DentalCardCallbacks
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.TreatmentPlanState
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.models.vm.MiniClinicViewModel
import me.ondoc.patient.data.models.vm.MiniDoctorViewModel
import me.ondoc.platform.ui.widgets.MedRecordConsultationTypeView
import org.koin.android.ext.android.get
import treatmentplan.TreatmentPlanProgressView
import treatmentplan.TreatmentPlanView
import java.util.Date

class TreatmentPlanDetailsFragment : MedDataDetailsBaseFragment(), View.OnClickListener, TreatmentPlanView, TreatmentPlanProgressView, DentalCardCallbacks<Long>, FileHandlerView, LogoutView {

    /**
     * Views are looked up by id in fragment_treatment_plan_details. These overrides give the base
     * details fragment the widgets it fills for every med record type.
     */
    override val recommendationsTitleView: TextView by viewProperty(R.id.ftpd_tv_recommendations_title)
    override val filesTitleView: TextView by viewProperty(R.id.ftpd_tv_documents_title)
    override val mkbView: TextView by viewProperty(R.id.ftpd_tv_mkb)
    override val filesRecyclerView: RecyclerView by viewProperty(R.id.ftpd_rv_images)
    override val recommendationsView: TextView by viewProperty(R.id.ftpd_tv_recommendations)

    override val consultationTypeView: MedRecordConsultationTypeView by viewProperty(R.id.ftpd_tv_consultation_type)
    override val diagnosisView: TextView by viewProperty(R.id.ftpd_tv_diagnosis)
    override val dateView: TextView by viewProperty(R.id.ftpd_tv_clinic_date)
    override val buttonsContainer: LinearLayout by viewProperty(R.id.ftpd_container_issuers_clinic_doctor)
    override val connectionsContainer: FrameLayout by viewProperty(R.id.ftpd_digital_signature_container)
    override val diagnosisTitleView: TextView by viewProperty(R.id.ftpd_tv_diagnosis_title)
    override val sourceView: TextView by viewProperty(R.id.ftpd_tv_consultation_source)
    override val titleView: TextView by viewProperty(R.id.ftpd_tv_title)
    override val titleResId = R.string.treatment_plan
    override val layoutResId: Int get() = R.layout.fragment_treatment_plan_details

    /**
     * Widgets only this screen uses: the completion-state banner, the purpose text and the issuer
     * and target section headers.
     */
    val stateContainer: ViewGroup by viewProperty(R.id.ftpd_container_state)
    val stateLabel: TextView by viewProperty(R.id.ftpd_tv_state_label)
    val changeStateButton: Button by viewProperty(R.id.ftpd_btn_change_state)
    val issuersTitleLabel: TextView by viewProperty(R.id.ftpd_tv_issuers_title)
    val targetsTitleLabel: TextView by viewProperty(R.id.ftpd_tv_targets_title)
    val purposeTitleLabel: TextView by viewProperty(R.id.ftpd_tv_purpose_title)
    val purposeLabel: TextView by viewProperty(R.id.ftpd_tv_purpose)
    val targetsClinicDoctorContainer: LinearLayout by viewProperty(R.id.ftpd_container_targets_clinic_doctor)

    /**
     * Stays unset until initPresenter runs. Reading it earlier, even through delegateHost, throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var presenter: TreatmentPlanDetailsPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindClickListeners()

        // Logs a screen-view event with a fixed note type each time the view is created.
        Analytics.logEvent("Note screen view", mapOf("note type" to "\u041d\u0430\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u044f"))
    }

    /**
     * The progress indicator follows isInProgress on every call. An error is shown only when one
     * is passed, so a finished call with no error just hides the progress.
     */
    override fun onTreatmentPlanCompletionProgress(isInProgress: Boolean, error: Throwable?) {
        progressHost.setProgressVisible(isInProgress)

        if (error != null) {
            showError(error = error)
        }
    }

    /**
     * Gives the chosen file ids, with the id they belong to, to the presenter's file handler for
     * upload.
     */
    override fun onFilesSelected(selectedId: Long, fileIds: LongArray) {
        presenter.fileHandlerDelegate.uploadFiles(selectedId, fileIds)
    }

    /**
     * medRecordType is not read: this screen always opens the treatment plan add/edit destination
     * for the given id.
     */
    override fun showMedRecordType(medRecordType: MedRecordType, medicalDataId: Long) {
        router.forwardTo(Destination.GarneZoDetails.AddEdit.TreatmentPlanAddEdit(medicalDataId))
    }

    private fun bindClickListeners() {
        changeStateButton.setOnClickListener(this)
    }

    /**
     * A selection from the files list is handled like selectModel, which asks the details delegate
     * to open the file together with its sibling files.
     */
    override fun onItemSelected(item: Long) {
        selectModel(item)
    }

    fun selectModel(model: Long) {
        presenter.detailsDelegate.onFileSelectedWithFiles(model)
    }

    /**
     * The edit action always returns true, whatever showMedRecordType returns. This marks the menu
     * event as handled, so it does not go on to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_edit -> presenter.detailsDelegate.showMedRecordType().let { true }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The change-state button is the only view given this listener, so other ids fall through and
     * nothing happens.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ftpd_btn_change_state -> presenter.detailsDelegate.toggleCompletion()
        }
    }

    /**
     * The fragment result is set in the same call, right after the completion request goes to the
     * delegate. The screen that opened this one can then refresh its list.
     */
    override fun setCompleted(isCompleted: Boolean) {
        presenter.completionDelegate.completeTreatmentPlan(isCompleted)

        setFragmentResult(ResultSizes.getUpdateSize(this))
    }

    /**
     * Each state chooses a background, text colours, a label and a button caption. For ACTIVE,
     * EXPIRED and COMPLETED, a null date goes through orEmpty, so the label's format string gets
     * an empty string in place of the date. Only EXPIRED paints the label and button red, and only
     * COMPLETED offers to uncomplete.
     */
    override fun showState(treatmentPlanState: TreatmentPlanState, date: Long?, isCanEditData: Boolean) {
        when (treatmentPlanState) {
            TreatmentPlanState.ACTIVE -> {
                stateContainer.setBackgroundResource(R.color.treatment_plans_bg_active)
                stateLabel.setTextColor(getFragmentColor(R.color.text_primary))
                changeStateButton.setTextColor(getFragmentColor(R.color.accent))
                stateLabel.text = getString(
                        R.string.treatment_plan_expiration,
                        date?.let(::Date)?.let(DateUtils::format).orEmpty()
                )
                changeStateButton.setText(R.string.complete)
            }
            TreatmentPlanState.EXPIRED -> {
                stateContainer.setBackgroundResource(R.color.treatment_plans_bg_expired)
                stateLabel.setTextColor(getFragmentColor(R.color.default_red))
                changeStateButton.setTextColor(getFragmentColor(R.color.default_red))
                stateLabel.text = getString(
                        R.string.treatment_plan_expiration,
                        date?.let(::Date)?.let(DateUtils::format).orEmpty()
                )
                changeStateButton.setText(R.string.complete)
            }
            TreatmentPlanState.NO_DEADLINE -> {
                stateContainer.setBackgroundResource(R.color.treatment_plans_bg_active)
                stateLabel.setTextColor(getFragmentColor(R.color.text_primary))
                changeStateButton.setTextColor(getFragmentColor(R.color.accent))
                stateLabel.setText(R.string.treatment_plan_expiration_empty_details)
                changeStateButton.setText(R.string.complete)
            }
            TreatmentPlanState.COMPLETED -> {
                stateContainer.setBackgroundResource(R.color.treatment_plans_bg_completed)
                stateLabel.setTextColor(getFragmentColor(R.color.text_primary))
                changeStateButton.setTextColor(getFragmentColor(R.color.accent))
                stateLabel.text = getString(
                        R.string.treatment_plan_expiration_completed,
                        date?.let(::Date)?.let(DateUtils::format).orEmpty()
                )
                changeStateButton.setText(R.string.treatment_plan_uncomplete)
            }
        }

        // The button is shown only when editing is allowed. The banner is always made visible once
        // any state has been drawn.
        changeStateButton.setVisible(isCanEditData)
        stateContainer.setVisible(true)
    }

    override fun showIssuerInfo(show: Boolean) {
        issuersTitleLabel.setVisible(show)
    }

    /**
     * Only the targets section title follows show. The appointment button itself is added or left
     * alone in showClinicAppointment.
     */
    override fun showAppointmentButton(show: Boolean) {
        targetsTitleLabel.setVisible(show)
    }

    override fun openDocument(documentId: Long) {
        presenter.detailsDelegate.onFileSelected(documentId)
    }

    override fun openDigitalSignature(digitalSignatureId: Long) {
        presenter.digitalSignatureDelegate.openDigitalSignature(digitalSignatureId)
    }

    /**
     * The title is hidden for both null and an empty string. setTextOrEmpty still updates the
     * label in that case.
     */
    override fun showPurpose(purpose: String?) {
        purposeTitleLabel.setVisible(purpose.isNullOrEmpty().not())
        purposeLabel.setTextOrEmpty(purpose)
    }

    /**
     * Clinic null removes the existing clinic card. If the removed view implements Destroyable2,
     * it is destroyed first. Otherwise an existing card is reused, or a new one is created, and
     * then bound to the clinic.
     */
    override fun showClinicAppointment(
        clinic: MiniClinicViewModel?,
        isCanAppointment: Boolean,
        appointmentArgs: AppointmentArgs?,
    ) {
        val container = targetsClinicDoctorContainer
        if (clinic == null) {
            val view = container.children.firstOrNull { it.tag is ClinicViewHolder }

            val fragment = if (view is Destroyable2) {
                view
            } else {
                null
            }

            fragment?.destroy()

            container.removeView(view)
        } else {
            // Cards are found by the holder in each child's tag, so repeated calls rebind the same
            // card instead of stacking new ones.
            val holder = container.children.map { it.tag }.firstOrNull { it is ClinicViewHolder } as? ClinicViewHolder
                ?: ClinicViewHolder.create(requireActivity().layoutInflater, container).apply {
                    val view = itemView
                    view.tag = this
                    // The first child gets the default top margin and later children get a quarter
                    // margin. For example, if a doctor card is already present (childCount 1), a
                    // new clinic card gets margin_quarter on top.
                    if (container.childCount > 0) {
                        view.setMarginTop(R.dimen.margin_quarter)
                    } else {
                        view.setMarginTop(R.dimen.margin_default)
                    }
                    view.setMarginBottom(R.dimen.margin_quarter)

                    // Insert before the appointment button, or at the end when there is none.
                    val buttonIndex = container.children.indexOfFirst { it is Button }
                    container.addView(view, buttonIndex)
                }

            holder.bind(clinic, this@TreatmentPlanDetailsFragment)
        }

        val containerButton = targetsClinicDoctorContainer
        // The button is rebuilt only when editing is allowed, a clinic exists, appointments are
        // allowed and arguments were given. Otherwise the container is left as it is. Removing the
        // old button first keeps at most one of them in the container.
        if (presenter.detailsDelegate.canEdit() && clinic != null && presenter.detailsDelegate.isAppointmentAllowed() && appointmentArgs != null) {
            val buttonIndex = containerButton.children.indexOfFirst { it is Button }
            if (buttonIndex != -1) {
                containerButton.removeViewAt(buttonIndex)
            }

            val inflater = requireActivity().layoutInflater
            // Inflating with the container as root attaches the button at the end. This is why
            // cards are inserted before the first Button child.
            inflater.inflate(
                R.layout.partial_button_mini_appointment,
                containerButton,
            )

            // The button is looked up again by its id after inflation. It is shown only when
            // booking is possible, and a tap passes the captured appointmentArgs on.
            val button: View? = containerButton.findViewById(R.id.partial_btn_make_appointment)
            if (button != null) {
                button.setVisible(isCanAppointment)
                button.setOnClickListener {
                    onAppointmentRequested(appointmentArgs)
                }
            }
        }
    }

    /**
     * Follows the same find-by-tag, reuse-or-create and margin rules as the clinic card, but does
     * not touch the appointment button.
     */
    override fun showDoctorInfo(doctor: MiniDoctorViewModel?, isCanAppointment: Boolean) {
        val container = targetsClinicDoctorContainer
        if (doctor == null) {
            val view = container.children.firstOrNull { it.tag is DoctorViewHolder }

            val fragment = if (view is Destroyable2) {
                view
            } else {
                null
            }

            fragment?.destroy()

            container.removeView(view)
        } else {
            val holder = container.children.map { it.tag }.firstOrNull { it is DoctorViewHolder } as? DoctorViewHolder
                ?: DoctorViewHolder.create(requireActivity().layoutInflater, container).apply {
                    val view = itemView
                    view.tag = this
                    if (container.childCount > 0) {
                        view.setMarginTop(R.dimen.margin_quarter)
                    } else {
                        view.setMarginTop(R.dimen.margin_default)
                    }
                    view.setMarginBottom(R.dimen.margin_quarter)

                    // Insert before the appointment button, or at the end when there is none.
                    val buttonIndex = container.children.indexOfFirst { it is Button }
                    container.addView(view, buttonIndex)
                }

            holder.bind(doctor, this@TreatmentPlanDetailsFragment)
        }
    }

    /**
     * requireArguments throws if the fragment was started without arguments. The previous-screen
     * value is read under PREVIOUS_SCREEN_KEY and passed on as is, even when it is null. The
     * second dependency is resolved from Koin.
     */
    override fun initPresenter() {
        presenter = TreatmentPlanDetailsPresenter(
                requireArguments().getParcelable<PreviousScreen>("PREVIOUS_SCREEN_KEY"),
                get(),
                ComponentsHolder.usecases(),
                ComponentsHolder.actionProcessor(),
        )
    }

    /**
     * Asks the details delegate to fetch the plan again. The results come back through this view's
     * show callbacks.
     */
    override fun reloadDetails() {
        presenter.detailsDelegate.requestMedDataDetails()
    }

    /**
     * The presenter serves as the base class's delegate host, so it carries the same
     * initPresenter-first rule.
     */
    override val delegateHost: GarneZoDelegateHost<*>
        get() = presenter

    /**
     * Only forwards the id. Loading happens when the details are requested, for example through
     * reloadDetails.
     */
    override fun setMedicalDataId(medicalDataId: Long) {
        presenter.setMedicalDataId(medicalDataId)
    }
}
