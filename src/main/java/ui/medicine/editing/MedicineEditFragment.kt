/*
 * Drives a form for adding or editing one medicine record: user actions in child views, dialogs
 * and pickers arrive through the many callback interfaces and are forwarded to
 * presenter.medicineAddEditDelegate, and the presenter pushes state back through the show* view
 * methods, which write into the bound views. The long argument "extra::med_data_id" selects the
 * mode: -1 or absent means a new record (delete hidden, add title), anything else means editing.
 * Dialogs talk back by request codes (1000–1002 for dates and times, 1004 for delete
 * confirmation). Values typed straight into fields are not reported as they change, so
 * saveFormState copies them into the delegate before every save and state save.
 */
package ui.medicine.editing

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import analytics.Analytics
import fragments.BaseFragment
import search.PlaceSearchLauncher
import search.PlaceSearchType
import commonres.R as CommonR
import components.ComponentsHolder
import coreres.R as CoreR
import datepicker.DatePickerDialog
import datepicker.PickerCallbacks
import dialogs.DialogListener
import dialogs.InfoDialog
import dialogs.MessageDialog
import doctorsearch.DoctorListMode
import fragmentext.closeScreen
import fragmentext.invalidateOptionsMenu
import fragmentext.setFragmentResult
import fragmentext.setResultHandler
import auth.flow.LogoutView
import me.ondoc.data.models.MedicineNotificationType
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.models.MedicamentType
import me.ondoc.patient.data.models.MedicamentUnit
import me.ondoc.patient.data.models.local.LocalMedicalPrescriptionModel
import me.ondoc.patient.data.models.local.LocalMedicineNotificationModel
import me.ondoc.patient.ui.screens.medicine.editing.MedicamentAddEditCallbacks
import me.ondoc.patient.ui.screens.medicine.editing.MedicamentAddEditView
import me.ondoc.patient.ui.screens.medicine.editing.MedicineDurationAddEditView
import me.ondoc.patient.ui.screens.medicine.editing.MedicineLengthState
import me.ondoc.patient.ui.screens.medicine.editing.MedicineNotificationAddEditView
import me.ondoc.patient.ui.screens.medicine.editing.MedicineReceptionModeAddEditView
import me.ondoc.patient.ui.screens.medicine.editing.MedicineRecommendationsAddEditView
import me.ondoc.patient.ui.screens.medicine.editing.MedicineState
import me.ondoc.patient.ui.screens.medicine.editing.Period
import me.ondoc.patient.ui.screens.medicine.editing.ReceptionMode
import me.ondoc.patient.ui.screens.medicine.editing.RecommendationsState
import me.ondoc.patient.ui.screens.medicine.editing.RecommendationsUnit
import me.ondoc.patient.ui.screens.treatmentplans.editing.ChooserTextView
import me.ondoc.platform.ui.widgets.AddEditMkbView
import medicineres.R
import medicine.mvp.DeleteMedicineView
import medicine.mvp.MedicineEditingView
import medrecord.ui.MkbSuggestionListener
import app.navigation2.Navigator
import org.koin.android.ext.android.inject
import screen.getDeletedSize
import screen.getUpdateSize
import timepicker.DateTimePickerCallbacks
import timepicker.HoursAndMinutesPickerDialog
import timepicker.TimePickerDialog
import treatment.MedicineEditTreatmentCallbacks
import viewbind.bindView
import views.addStar
import views.gone
import views.show
import java.util.Date

/**
 * Implements the view contracts and every child-view and dialog callback itself, so each bound
 * view is handed this fragment as its listener in setupViews.
 */
class MedicineEditFragment :
    BaseFragment(),
    MedicineEditingView,
    DeleteMedicineView,
    LogoutView,
    MedicineEditCallbacks,
    MedicamentAddEditCallbacks,
    MedicineDateCallbacks,
    MedicineRecommendationsCallbacks,
    MedicineCourseCallbacks,
    MedicineReceptionCallbacks,
    DateTimePickerCallbacks,
    DefaultState,
    CloseClicked,
    PickerCallbacks,
    MedicineNotificationCallbacks,
    MedicinePeriodCallbacks,
    MedicinePeriodStateCallbacks,
    MkbSuggestionListener,
    MedicineEditTreatmentCallbacks,
    View.OnClickListener,
    DialogListener {

    companion object

    /**
     * Starts the clinic place search; its result comes back through activityLauncher to
     * onClinicResult, not through the fragment result handler.
     */
    private val editRouter: PlaceSearchLauncher by inject()
    /**
     * Injected with the Destination qualifier; opens the doctor search picker, whose result
     * returns through the handler registered in onViewCreated.
     */
    private val destinationRouter: Navigator<Destination> by inject(Destination.qualifier())

    val medicamentTitle: TextView by bindView(R.id.fme_tv_medicament_title)
    val medicamentView: MedicamentAddEditView by bindView(R.id.fme_aemv_medicament)
    val medicamentTypeAndUnitContainer: LinearLayout by bindView(R.id.fme_ll_type_container)
    val medicamentTypeView: Button by bindView(R.id.fme_tv_type)
    val medicamentUnitView: Button by bindView(R.id.fme_tv_unit)

    val notificationsTitle: TextView by bindView(R.id.fme_tv_notifications_title)
    val notificationsView: MedicineNotificationAddEditView by bindView(R.id.fme_mnaev_notifications)
    val receptionModeTitle: TextView by bindView(R.id.fme_tv_reception_mode_title)
    val receptionModeView: MedicineReceptionModeAddEditView by bindView(R.id.fme_mrmaev_reception_mode)
    val durationPeriodTitle: TextView by bindView(R.id.fme_tv_duration_title)
    val durationPeriodView: MedicineDurationAddEditView by bindView(R.id.fme_mdaev_duration)
    val foodRecommendationsTitle: TextView by bindView(R.id.fme_tv_recommendations_title)
    val foodRecommendationsView: MedicineRecommendationsAddEditView by bindView(R.id.fme_mraev_recommendations)
    /**
     * Read only in saveFormState; nothing pushes its typed text to the delegate as it changes.
     */
    val generalRecommendationsView: AppCompatEditText by bindView(R.id.fme_et_recommendations)

    val createTitle: TextView by bindView(R.id.fme_tv_create_title)

    private val clinicView: ChooserTextView by bindView(R.id.fme_cet_clinic)
    private val doctorView: ChooserTextView by bindView(R.id.fme_cet_doctor)
    private val dateView: Button by bindView(R.id.fme_cet_date)
    private val mkbView: AddEditMkbView by bindView(R.id.fme_aemv_mkb)
    val diagnosisTitle: TextView by bindView(R.id.fme_tv_diagnosis_title)
    private val diagnosisView: EditText by bindView(R.id.fme_et_diagnosis)

    /**
     * showExtraFields depends on the child order inside this container.
     */
    val rootContainer: LinearLayout by bindView(R.id.fme_rootContainer)

    /**
     * Hidden for new records and by hideDeleteButton; it also marks the end of the range that
     * showExtraFields toggles.
     */
    private val deleteButton: Button by bindView(R.id.fme_btn_delete)
    /**
     * Shown by showNotificationType for any non-null type, and by showEditingState only when the
     * state is COURSE.
     */
    val notificationsTypeContainer: LinearLayout by bindView(R.id.fme_notificationsTypeContainer)
    val notificationsTypeName: TextView by bindView(R.id.fme_notificationsTypeName)
    val notificationsTypeDesc: TextView by bindView(R.id.fme_notificationsTypeDesc)

    /**
     * Read by onCreateOptionsMenu; showSaveProgress sets it and invalidates the menu so the apply
     * item is rebuilt with or without the progress view.
     */
    private var inProgress = false

    /**
     * Assigned in initPresenter; onCreate reads it at once, so if initPresenter has not run by
     * then the lateinit access throws.
     */
    override lateinit var presenter: MedicineEditPresenter

    /**
     * Stays -1 until setMedicalRecordId is called; it is returned under "extra::med_data_id" in
     * the update result when saving finishes.
     */
    private var medRecordId: Long = -1
    private var medicamentName: String = ""

    override val layoutResId: Int
        get() = R.layout.fragment_medicine_edit

    /**
     * Registered while the fragment is being constructed, as the Activity Result API needs the
     * launcher to exist before the fragment is started.
     */
    private val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onClinicResult(result)
    }

    /**
     * Builds the presenter from shared use cases and the action processor held by
     * ComponentsHolder.
     */
    override fun initPresenter() {
        presenter = MedicineEditPresenter(ComponentsHolder.usecases(), ComponentsHolder.actionProcessor())
    }

    override fun onTimeCanceled() {
        super<DateTimePickerCallbacks>.onTimeCanceled()
    }

    /**
     * The three count callbacks are left empty; saveFormState reads the counts straight from
     * notificationsView instead.
     */
    override fun onSingleCountChanged(newCountValue: Int?) {}
    override fun onMaxInDayCountChanged(newCountValue: Int?) {}
    override fun onIntervalCountChanged(newCountValue: Int?) {}

    override fun onDataLoadFailed(error: Throwable) {}

    override fun showDataError(error: Throwable) {
        showError(error = error)
    }

    override fun showCourseLengthDialog() {
        CourseLengthDialog.newInstance().show(childFragmentManager, "medicine_course_length_dialog")
    }

    override fun onCourseLengthClick() {
        presenter.medicineAddEditDelegate.onCourseLengthClick()
    }

    /**
     * Only flips the flag and rebuilds the menu; the progress overlay is handled separately in
     * onMedicineProgress.
     */
    override fun showSaveProgress(isInProgress: Boolean) {
        inProgress = isInProgress
        invalidateOptionsMenu()
    }

    override fun showLength(length: MedicineLengthState) {
        durationPeriodView.setLength(length)
    }

    override fun showRecommendationsUnit(recommendationsPeriod: RecommendationsUnit) {
        foodRecommendationsView.setPeriodUnit(recommendationsPeriod)
    }

    /**
     * A null type returns early, so the container keeps whatever visibility it had; each type maps
     * to a pair of name and description strings.
     */
    override fun showNotificationType(type: MedicineNotificationType?) {
        if (type == null) return
        notificationsTypeContainer.show(true)
        val text = when (type) {
            MedicineNotificationType.ACTIVE -> CoreR.string.active_notifications to CoreR.string.active_notifications_desc
            MedicineNotificationType.BASIC -> CoreR.string.basic_notifications to CoreR.string.basic_notifications_desc
            MedicineNotificationType.DISABLED -> CoreR.string.disabled_notifications to CoreR.string.disabled_notifications_desc
        }
        notificationsTypeName.setText(text.first)
        notificationsTypeDesc.setText(text.second)
    }

    override fun onDialogCancel(requestCode: Int) {
        super<DialogListener>.onDialogCancel(requestCode)
    }

    /**
     * The position identifies the dose row, so the delegate can update that notification only.
     */
    override fun onDoseCountChanged(count: Float?, position: Int) {
        presenter.medicineAddEditDelegate.onDoseCountChanged(count, position)
    }

    /**
     * The delegate answers with showTimePicker for the same position.
     */
    override fun onNotificationTimeClick(position: Int) {
        presenter.medicineAddEditDelegate.onNotificationTimeClick(position)
    }

    override fun showIntakeSchedule(state: ReceptionMode, selectedDays: List<Boolean>,
            intakePeriod: Int?, breakPeriod: Int?, interval: Int?) {
        receptionModeView.showIntakeSchedule(state, selectedDays, intakePeriod, breakPeriod, interval)
    }

    override fun showDosage(state: MedicineState, unit: MedicamentUnit, notifications: List<LocalMedicineNotificationModel>, singleCount: Int?,
            maxInDayCount: Int?, intervalCount: Int?) {
        notificationsView.showDosage(state, unit, notifications, singleCount, maxInDayCount, intervalCount)
    }

    override fun onMedicamentSelected(id: Long, title: String?, isHomeopathy: Boolean) {
        presenter.medicineAddEditDelegate.onMedicamentSelected(id, title, isHomeopathy)
    }

    override fun addNotification() {
        notificationsView.addNotification()
    }

    override fun showMedicamentTypeAndUnit(type: MedicamentType, unit: MedicamentUnit) {
        medicamentTypeView.setText(type.typeLabel)
        medicamentUnitView.setText(unit.unitLabel)
    }

    /**
     * Toggles every child whose index is from the food recommendations title up to, but not
     * including, the delete button; with the title at index 10 and the button at 20, children 10
     * to 19 change, so any field added in that stretch of the layout is toggled too and the delete
     * button never is.
     */
    override fun showExtraFields(isVisible: Boolean) {
        // Everything from the food recommendations title up to the delete button
        (rootContainer.indexOfChild(foodRecommendationsTitle) until rootContainer.indexOfChild(deleteButton))
                .map { rootContainer.getChildAt(it) }
                .forEach { it.show(isVisible) }
        // Hiding the extra fields also disables the medicament picker and the type-and-unit
        // container.
        medicamentView.isEnabled = isVisible
        medicamentTypeAndUnitContainer.isEnabled = isVisible
    }

    override fun showDuration(state: Period, uiDayDateString: String?, lengthState: MedicineLengthState, lengthPeriodCount: Int?) {
        durationPeriodView.update(state, uiDayDateString, lengthState, lengthPeriodCount)
    }

    /**
     * The request code is the notification row position given to HoursAndMinutesPickerDialog in
     * showTimePicker.
     */
    override fun onTimeSelected(requestCode: Int, hours: Int, minutes: Int) {
        presenter.medicineAddEditDelegate.onTimeSelected(requestCode, hours, minutes)
    }

    override fun showDurationPeriod(period: Period) {
        durationPeriodView.setState(period)
    }

    override fun onEditingStateSelected(state: MedicineState) {
        showEditingState(state)
    }

    override fun showReceptionMode(receptionMode: ReceptionMode) {
        receptionModeView.setState(receptionMode)
    }

    /**
     * On an error the message is shown and the screen stays open; only a call with no error and no
     * progress counts as success, returning the update result with medRecordId and closing the
     * screen; a call with progress true just shows progress.
     */
    override fun onMedicineProgress(isInProgress: Boolean, error: Throwable?) {
        progressHost.setProgressVisible(isInProgress)
        showSaveProgress(isInProgress)
        if (error != null) {
            showError(error = error)
        } else if (!isInProgress) {
            setFragmentResult(getUpdateSize(), Intent().apply {
                putExtra("extra::med_data_id", medRecordId)
            })
            closeScreen()
        }
    }

    override fun updateNotifications(updatedIndexes: List<Int>) {
        notificationsView.updateItems(updatedIndexes)
    }

    /**
     * The clinic chooser opens the place search in MEDICAL_CARD mode through activityLauncher; the
     * doctor chooser navigates to the doctor search list in picker mode.
     */
    override fun onChooserClicked(view: View) {
        when (view.id) {
            R.id.fme_cet_clinic -> {
                val clinicType: PlaceSearchType =
                        PlaceSearchType.MEDICAL_CARD
                editRouter.execute(PlaceSearchLauncher.Command.WelsaVio(requireContext(), clinicType, launcher = activityLauncher))
            }
            R.id.fme_cet_doctor -> {
                destinationRouter.forwardTo(Destination.DoctorSearch.SearchList(DoctorListMode.Picker.Selecting.Default()))
            }
        }
    }

    /**
     * Only asks the delegate to clear; the text itself is emptied in clearClinic or clearDoctor.
     */
    override fun onChooserClearClicked(view: View) {
        when (view.id) {
            R.id.fme_cet_clinic -> {
                presenter.medicineAddEditDelegate.clearClinic()
            }
            R.id.fme_cet_doctor -> {
                presenter.medicineAddEditDelegate.clearDoctor()
            }
        }
    }

    /**
     * Records the name in the delegate as well as in the local field.
     */
    override fun showName(name: String) {
        presenter.medicineAddEditDelegate.setMedicamentName(name)
        medicamentName = name
    }

    override fun clearClinic() {
        clinicView.text = ""
    }

    override fun clearDoctor() {
        doctorView.text = ""
    }

    override fun onAddNotificationClick() {
        presenter.medicineAddEditDelegate.onAddNotificationClick()
    }

    override fun hideDeleteButton() {
        deleteButton.gone()
    }

    override fun onRecommendationsStateClick() {
        presenter.medicineAddEditDelegate.onRecommendationsStateClick()
    }

    override fun showTypeAndUnitDialog(type: MedicamentType, unit: MedicamentUnit) {
        MedicamentTypeAndUnitDialog.newInstance(type, unit).show(childFragmentManager, "medicine_type_and_unit_dialog")
    }

    override fun showRecommendations(state: RecommendationsState, periodCount: Int?) {
        foodRecommendationsView.showInterval(state, periodCount)
    }

    override fun onReceptionModeSelected(mode: ReceptionMode) {
        presenter.medicineAddEditDelegate.onReceptionModeSelected(mode)
    }

    override fun onRecommendationsUnitSelected(unit: RecommendationsUnit) {
        presenter.medicineAddEditDelegate.onRecommendationsUnitSelected(unit)
    }

    override fun showRecommendationsStateDialog() {
        RecommendationsStateDialog.newInstance().show(childFragmentManager, "medicine_recommendations_state_dialog")
    }

    override fun onRecommendationsUnitClick() {
        presenter.medicineAddEditDelegate.onRecommendationsUnitClick()
    }

    override fun showNotificationTypeDialog() {
        NotificationTypeDialog.newInstance().show(childFragmentManager, "medicine_notification_type")
    }

    /**
     * Same pattern as onMedicineProgress, but success returns the deleted result with no extras,
     * and the options menu progress is not switched.
     */
    override fun onDeleteMedicineProgress(isInProgress: Boolean, error: Throwable?) {
        progressHost.setProgressVisible(isInProgress)
        if (error != null) {
            showError(error = error)
        } else if (!isInProgress) {
            setFragmentResult(getDeletedSize())
            closeScreen()
        }
    }

    /**
     * Request codes chain the pickers: 1000 is the course start date; 1001 is the creation date,
     * which opens a time picker with code 1002 seeded from that date; 1002 stores the final
     * creation timestamp; any other code is ignored.
     */
    override fun onDateSet(requestCode: Int, date: Date) {
        when (requestCode) {
            // start of the course
            1000 -> presenter.medicineAddEditDelegate.setStartCourseDate(date.time)
            // creation date picked, ask for the time next
            1001 -> TimePickerDialog.newInstance(1002, date.time).show(childFragmentManager, tag)
            // For 1002, date carries the day picked under 1001 plus the chosen time.
            1002 -> presenter.medicineAddEditDelegate.setCreateDate(date.time)
        }
    }

    override fun showRecommendationsUnitDialog() {
        RecommendationsUnitDialog.newInstance().show(childFragmentManager, "medicine_recommendations_unit_dialog")
    }

    override fun showClinicName(name: String?) {
        clinicView.text = name
    }

    /**
     * Code 1000 routes the picked date to setStartCourseDate in onDateSet.
     */
    override fun showStartCourseDatePicker(startCourseDate: Long) {
        DatePickerDialog.newInstance(1000, startCourseDate)
                .show(childFragmentManager, "start_course_date_dialog_tag")
    }

    /**
     * The notification position is passed as the request code, so onTimeSelected can tell which
     * row the time belongs to.
     */
    override fun showTimePicker(position: Int, hours: Int, minutes: Int) {
        HoursAndMinutesPickerDialog.newInstance(position, hours, minutes)
                .show(childFragmentManager, "hours_and_minutes_picker_dialog")
    }

    override fun showMkbName(mkbName: String?) {
        // Passed through setSilentMkb, as opposed to setting text the way the other show methods
        // do.
        mkbView.setSilentMkb(mkbName)
    }

    override fun showDoctorName(doctorName: String?) {
        doctorView.text = doctorName
    }

    override fun showDiagnosis(diagnosis: String?) {
        diagnosisView.setText(diagnosis)
    }

    override fun showDate(uiDayDateString: String?) {
        dateView.text = uiDayDateString
    }

    override fun showStartDate(uiDayDateString: String?) {
        durationPeriodView.setDate(uiDayDateString)
    }

    override fun showDurationPeriodDialog() {
        DurationPeriodDialog.newInstance().show(childFragmentManager, "medicine_duration_period_dialog")
    }

    override fun showRecommendationsText(recommendations: String?) {
        generalRecommendationsView.setText(recommendations)
    }

    override fun showHomeopathicAttention() {
        InfoDialog.newInstance(CoreR.string.title_dialog_homeopathic_medicine, CoreR.string.homeopathic_medicine_attention_info)
                .show(childFragmentManager, "homeopathic_medicine_attention_fragment_tag")
    }

    /**
     * With no saved creation date the picker opens at the current time; code 1001 starts the
     * date-then-time chain in onDateSet.
     */
    override fun showCreateDate(createDate: Long?) {
        val date = if (createDate != null) Date(createDate) else Date()
        DatePickerDialog
                .newInstance(1001, date.time)
                .show(childFragmentManager, "date_dialog_tag")
    }

    override fun showReceptionModeDialog() {
        ReceptionModeDialog.newInstance().show(childFragmentManager, "medicine_reception_mode_dialog")
    }

    override fun setMedicalRecordId(medRecordId: Long) {
        this.medRecordId = medRecordId
    }

    /**
     * setupViews attaches the listeners first, then the required-field markers are added; the
     * result handler receives the doctor picked in the doctor search.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupTextViews()
        setResultHandler { resultCode, data, _ ->
            onDoctorResult(resultCode, data)
        }
    }

    /**
     * Adds a star to the titles of the required sections.
     */
    private fun setupTextViews() {
        medicamentTitle.addStar()
        notificationsTitle.addStar()
        receptionModeTitle.addStar()
        durationPeriodTitle.addStar()
        foodRecommendationsTitle.addStar()
        createTitle.addStar()
        diagnosisTitle.addStar()
    }

    /**
     * Missing arguments and a missing id both give -1, so the delete button is hidden for new
     * records; each child view then gets this fragment as its listener.
     */
    private fun setupViews() {
        if ((arguments?.getLong("extra::med_data_id", -1L) ?: -1L) == -1L) {
            deleteButton.gone()
        }
        with(medicamentView) {
            setMedicamentCallbacks(this@MedicineEditFragment)
        }
        with(notificationsView) {
            setCallbacks(this@MedicineEditFragment)
        }
        with(medicamentTypeAndUnitContainer) {
            setOnClickListener(this@MedicineEditFragment)
        }
        with(notificationsTypeName) {
            setOnClickListener(this@MedicineEditFragment)
        }
        with(receptionModeView) {
            setCallbacks(this@MedicineEditFragment)
        }
        with(durationPeriodView) {
            setCallbacks(this@MedicineEditFragment)
        }
        with(foodRecommendationsView) {
            setCallbacks(this@MedicineEditFragment)
        }
        with(clinicView) {
            setClickableEditTextViewCallbacks(this@MedicineEditFragment)
        }
        with(doctorView) {
            setClickableEditTextViewCallbacks(this@MedicineEditFragment)
        }
        with(dateView) {
            // The date button goes to the delegate, which answers with showCreateDate.
            setOnClickListener { presenter.medicineAddEditDelegate.onDateClick() }
        }
        with(mkbView) {
            setMkbCallbacks(this@MedicineEditFragment)
        }
        with(deleteButton) {
            setOnClickListener(this@MedicineEditFragment)
        }
        // doctorView is set up a second time here to give it the doctor label and icon; its
        // callbacks were attached above.
        with(doctorView) {
            setButtonRes(CoreR.string.select_doctor)
            setIconRes(CoreR.drawable.uikit_ic_doctor_no_gender)
        }
    }

    /**
     * 1004 is the code of the delete confirmation shown in onClick, so deletion starts only after
     * the user confirms; other codes are ignored.
     */
    override fun onDialogResult(requestCode: Int) {
        when (requestCode) {
            // delete confirmation
            1004 -> presenter.deleteMedicineDelegate.deleteMedicine()
        }
    }

    /**
     * Uses the same -1 check as setupViews for the add or edit title; nothing is set when
     * screenHost is null.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        screenHost?.setTitle(if ((arguments?.getLong("extra::med_data_id", -1L) ?: -1L) == -1L) getString(CoreR.string.add_record)
            else getString(CoreR.string.edit_record))
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.fme_ll_type_container -> {
                presenter.medicineAddEditDelegate.onTypeAndUnitClick()
            }
            R.id.fme_btn_delete -> {
                // The confirmation answers in onDialogResult with code 1004.
                MessageDialog.newInstance(code = 1004, message = CoreR.string.message_dialog_delete_medicine,
                        positiveButtonTextRes = CoreR.string.delete)
                        .show(childFragmentManager, "delete_medicine_fragment_tag")
            }
            R.id.fme_notificationsTypeName -> {
                showNotificationTypeChooser()
            }
        }
    }

    /**
     * The item order is active, basic, disabled, and the tapped index goes to the delegate as is,
     * so tapping basic sends 1; reordering the array changes which type is picked. Cancel does
     * nothing.
     */
    fun showNotificationTypeChooser() {
        val items = arrayOf(getString(CoreR.string.active_notifications), getString(CoreR.string.basic_notifications),
                getString(CoreR.string.disabled_notifications))
        AlertDialog.Builder(requireActivity())
                .setItems(items) { _, which -> presenter.medicineAddEditDelegate.onNotificationTypeSelected(which) }
                .setNegativeButton(CoreR.string.cancel, null)
                .create()
                .show()
    }

    /**
     * A non-OK result or missing data is ignored; OK data without the "extra::doctor_id" extra
     * throws IllegalStateException through error(). API 33 and later use the typed
     * getSerializableExtra, older versions the deprecated one with a safe cast.
     */
    private fun onDoctorResult(resultCode: Int, data: Intent?) {
        if (Activity.RESULT_OK != resultCode) return
        if (data != null) {
            val delegate = presenter.medicineAddEditDelegate
            val doctorData = if (Build.VERSION.SDK_INT >= 33) {
                data.getSerializableExtra("extra::doctor_id", Pair::class.java)
            } else {
                @Suppress("DEPRECATION")
                data.getSerializableExtra("extra::doctor_id") as? Pair<*, *>
            } ?: error("No required Serializable for key: extra::doctor_id in the intent: $data")
            // The cast checks only that the value is a Pair; its element types are not checked at
            // run time because of generic erasure.
            @Suppress("UNCHECKED_CAST")
            delegate.setDoctor(doctorData as Pair<Long, Triple<String, String, String?>>)
        }
    }

    /**
     * Handles the place search result the same way as onDoctorResult, reading "extra::clinic_id"
     * as a Pair of id and name; OK data without that extra throws through error().
     */
    private fun onClinicResult(data: ActivityResult) {
        if (Activity.RESULT_OK == data.resultCode && data.data != null) {
            data.data?.apply {
                val delegate = presenter.medicineAddEditDelegate
                val clinicData = if (Build.VERSION.SDK_INT >= 33) {
                    getSerializableExtra("extra::clinic_id", Pair::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    getSerializableExtra("extra::clinic_id") as? Pair<*, *>
                } ?: error("No required Serializable for key: extra::clinic_id in the intent: $this")
                @Suppress("UNCHECKED_CAST")
                delegate.setClinic(clinicData as Pair<Long, String>)
            }
        }
    }

    /**
     * Turns on the options menu and hands the presenter the record id, or -1 when there is none.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        presenter.setMedicalDataId(arguments?.getLong("extra::med_data_id", -1L) ?: -1L)
    }

    /**
     * Inflates the apply action; while inProgress is set it shows the progress layout in place of
     * the button, and it returns early if the menu has no apply item.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(CommonR.menu.apply, menu)
        val item = menu.findItem(R.id.action_apply) ?: return
        if (inProgress) {
            item.setActionView(CommonR.layout.action_layout_progress)
        } else {
            item.actionView = null
        }
    }

    /**
     * Lets the medicament and diagnosis-code views release their resources before the base class
     * tears the view down.
     */
    override fun onDestroyView() {
        medicamentView.destroy()
        mkbView.destroy()
        super.onDestroyView()
    }

    /**
     * saveFormState must run first so the delegate saves the values typed into the fields;
     * returning true marks the item as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_apply -> {
                saveFormState()
                presenter.medicineAddEditDelegate.save()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Copies typed values into the delegate before the base class saves the instance state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        saveFormState()
        super.onSaveInstanceState(outState)
    }

    /**
     * Collects the values that are typed rather than chosen through callbacks: dose counts,
     * reception schedule, course length, food recommendation period, free-text recommendations and
     * diagnosis.
     */
    fun saveFormState() {
        presenter.medicineAddEditDelegate.setNotificationCounts(notificationsView.singleCount, notificationsView.maxInDayCount, notificationsView.intervalCount)
        presenter.medicineAddEditDelegate.setReceptionModeData(receptionModeView.selectedDays, receptionModeView.intakePeriod, receptionModeView.breakPeriod,
                receptionModeView.interval)
        presenter.medicineAddEditDelegate.setLengthPeriodCount(durationPeriodView.lengthPeriodCount)
        presenter.medicineAddEditDelegate.setRecommendationsPeriodCount(foodRecommendationsView.periodCount)
        presenter.medicineAddEditDelegate.setRecommendationsText(generalRecommendationsView.text.toString())
        presenter.medicineAddEditDelegate.setDiagnosis(diagnosisView.text.toString())
    }

    override fun showMedicamentName(name: String?) {
        medicamentView.setSilentMedicament(name)
    }

    override fun onSuggestionSelected(id: Long, title: String) {
        presenter.medicineAddEditDelegate.onMkbSelected(id, title)
    }

    /**
     * Forwards the chosen period to the delegate and does not change any view itself.
     */
    override fun showPeriod(period: Period) {
        presenter.medicineAddEditDelegate.onPeriodSelected(period)
    }

    override fun onLengthSelected(length: MedicineLengthState) {
        presenter.medicineAddEditDelegate.onLengthSelected(length)
    }

    override fun onRecommendationsStateSelected(state: RecommendationsState) {
        presenter.medicineAddEditDelegate.onRecommendationsStateSelected(state)
    }

    /**
     * Updates the notification list for the new state, records the state in the delegate and shows
     * the notification type block only for COURSE; onEditingStateSelected also comes through here.
     */
    override fun showEditingState(state: MedicineState) {
        with(notificationsView) {
            setState(state)
        }
        presenter.medicineAddEditDelegate.setEditingState(state)
        notificationsTypeContainer.show(state == MedicineState.COURSE)
    }

    override fun showRecommendationsState(recommendationsState: RecommendationsState) {
        foodRecommendationsView.setState(recommendationsState)
    }

    override fun showMedicamentUnit(unit: MedicamentUnit) {
        notificationsView.setMedicamentUnit(unit)
    }

    override fun showTypeAndUnit(type: MedicamentType, unit: MedicamentUnit) {
        presenter.medicineAddEditDelegate.setTypeAndUnit(type, unit)
    }

    /**
     * Logs an analytics event listing which fields were filled: the medicament label appears only
     * when a medicament was selected, the attribution entry when a clinic or a doctor is set, and
     * recommendations and diagnosis when non-null.
     */
    override fun showPrescription(medicalPrescriptionLocalModel: LocalMedicalPrescriptionModel) {
        val medicamentField = if (medicalPrescriptionLocalModel.medicamentSelectedName != null) "Медикамент" else null
        // Type and unit are read from the buttons' current text, so the "type (unit)" entry is
        // always in the list, for example "X (Y)".
        val typeText = medicamentTypeView.text
        val unitText = medicamentUnitView.text
        val attributionPrescriptionText = when {
            medicalPrescriptionLocalModel.clinicName == null && medicalPrescriptionLocalModel.doctorName == null -> null
            else -> getString(CoreR.string.med_record_created_by)
        }

        Analytics.logEvent("Medicines note create",
                mapOf("fields" to listOfNotNull(
                        medicamentField,
                        "$typeText ($unitText)",
                        attributionPrescriptionText,
                        if (medicalPrescriptionLocalModel.recommendationsText != null) getString(CoreR.string.recommendations) else null,
                        if (medicalPrescriptionLocalModel.diagnosis != null) getString(CoreR.string.diagnosis) else null
                ))
        )
    }
}
