/*
 * Shows one medication record (name, reaction to the medicament, intake states, dosing
 * recommendations and course controls) and passes every user action to delegates on the
 * MedicineDelegateHub presenter. The presenter answers through the show/set callbacks here, which
 * fill labels and toggle views. canEdit and canArchive hold what the presenter reported; each
 * setter calls invalidateOptionsMenu so that onCreateOptionsMenu reads them again. initPresenter
 * must run before any delegate call, because presenter is lateinit. onViewCreated wires the
 * listeners, blanks the labels and may switch to recipe mode based on the arguments.
 */
package medicine.details

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TableRow
import android.widget.TextView
import actions.ActionProcessor
import app.analytics.PreviousScreen
import app.android.ext.getColorCompat
import app.android.ext.closeScreen
import app.android.ext.getDrawableCompat
import app.android.ext.getFragmentColor
import app.android.ext.invalidateOptionsMenu
import app.android.ext.setFragmentResult
import app.android.ext.tintAllDrawables
import app.fragment.base.getUpdateSize
import app.garnezo.GarneZoDelegateHost
import app.garnezo.MedDataDetailsBaseFragment
import app.medication.CourseView
import app.medication.MedicineCallbacks
import app.medication.MedicineRecommendationsView
import app.resources.ColorRes
import app.resources.DrawableRes
import app.ui.viewholders.DigitalSignatureCallbacks
import common.StringRes
import common.ThemeConfig
import di.ComponentsHolder
import garnezo.DentalCardCallbacks
import intake.MedicationIntakeView
import intakedialogs.AddMedicationCallbacks
import intakedialogs.AddMedicationDialog
import intakedialogs.NotifyLaterCallbacks
import intakedialogs.NotifyLaterDialog
import auth.flow.LogoutView
import me.ondoc.data.models.MedRecordType
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.models.MedicamentReactionType
import me.ondoc.patient.data.models.MedicamentType
import me.ondoc.patient.data.models.MedicamentUnit
import me.ondoc.patient.data.models.MedicationIntakeAction
import me.ondoc.patient.data.models.MedicationIntakeState
import me.ondoc.patient.data.models.MedicationStatus
import me.ondoc.patient.data.models.vm.MedicineRecommendationsViewModel
import me.ondoc.patient.ui.screens.medicine.details.MedicationDetailsView
import me.ondoc.platform.ui.widgets.AddCommentsView
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import repository.AppRouter
import theme.ColorIds
import ui.LayoutIds
import ui.MenuIds
import ui.ResourceIds
import user.UserIdProvider
import views.clearText
import views.hide
import views.isVisible
import views.setStartDrawable
import views.setStartDrawableRes
import views.setTextOrGone
import views.setVisible
import java.util.Date

class MedicineDetailsFragment : MedDataDetailsBaseFragment(),
    View.OnClickListener,
    MedicineRecommendationsView,
    CourseView,
    MedicineCallbacks,
    LogoutView,
    IntakeMedicationCallbacks,
    MedicationIntakeCallbacks,
    MedicationIntakeView,
    NotifyLaterCallbacks,
    AddMedicationCallbacks,
    DentalCardCallbacks<Long>,
    MedicationCourseListener,
    DigitalSignatureCallbacks,
    MedicineDetailsHost {

    override val layoutResId: Int = LayoutIds.fragment_medicine_details
    override val titleResId: Int = StringRes.title_screen_medicine_reception

    private val medicamentNameLabel: TextView by find(ResourceIds.fmd_tv_medicament_name)
    private val medicationView: MedicationDetailsView by find(ResourceIds.fmd_mdv_medications)
    private val medicamentReactionTitle: TextView by find(ResourceIds.fmd_tv_reaction_to_medication_title)
    private val medicamentReactionInfo: TextView by find(ResourceIds.fmd_tv_reaction_info)
    private val medicamentReactionContainer: View by find(ResourceIds.fmd_reaction_to_medication_container)
    private val extraInfoButton: TextView by find(ResourceIds.fmd_tv_extra_info)
    private val viewRecipeButton: Button by find(ResourceIds.fmd_btn_view_recipe)
    private val startCourseButton: Button by find(ResourceIds.fmd_btn_start_course)
    override val commentsView: AddCommentsView by find(ResourceIds.fmd_acv_comments)
    private val commentsDividerView: AddCommentsView by find(ResourceIds.fmd_acv_comments)
    /**
     * Koin resolves this lazily. It is read only for the primary text colour used when the
     * reaction is UNKNOWN.
     */
    private val colorResolver: ThemeConfig by inject()
    private val recommendationsTitle: TextView by find(ResourceIds.fmd_tv_recommendations_title)
    private val recommendationsIntakeRow: TableRow by find(ResourceIds.fmd_tr_recommendations_intake_row)
    private val recommendationsIntakeLabel: TextView by find(ResourceIds.fmd_tv_recommendations_intake)
    private val recommendationsDoseRow: TableRow by find(ResourceIds.fmd_tr_recommendations_dose_row)
    private val recommendationsDoseLabel: TextView by find(ResourceIds.fmd_tv_recommendations_dose)
    private val recommendationsCourseRow: TableRow by find(ResourceIds.fmd_tr_recommendations_course_row)
    private val recommendationsCourseLabel: TextView by find(ResourceIds.fmd_tv_recommendations_course)
    private val recommendationsCourseTitle: TextView by find(ResourceIds.fmd_tv_recommendations_course_title)
    private val recommendationsFoodRow: TableRow by find(ResourceIds.fmd_tr_recommendations_food_row)
    private val recommendationsFoodLabel: TextView by find(ResourceIds.fmd_tv_recommendations_food)
    private val recommendationsCommentRow: TableRow by find(ResourceIds.fmd_tr_recommendations_comment_row)
    private val recommendationsCommentLabel: TextView by find(ResourceIds.fmd_tv_recommendations_comment)
    /**
     * Both flags start false, so the edit and archive menu items stay hidden until the presenter
     * reports otherwise through setEditAvailable or setStartStopVisibility.
     */
    private var canEdit = false
    private var canArchive = false

    /**
     * Assigned in initPresenter. Reading it earlier, including through delegateHost, throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var presenter: MedicineDelegateHub

    /**
     * Inside with(medicationView), a bare this means medicationView. The listeners therefore name
     * this@MedicineDetailsFragment so that clicks reach onClick. The course title gets a trailing
     * colon appended to its string resource.
     */
    private fun setupViews() = with(medicationView) {
        bindMedicine(medicalDataId, childFragmentManager)
        medicamentReactionContainer.setOnClickListener(this@MedicineDetailsFragment)
        extraInfoButton.setOnClickListener(this@MedicineDetailsFragment)
        commentsView.setOnClickListener(this@MedicineDetailsFragment)
        startCourseButton.setOnClickListener(this@MedicineDetailsFragment)
        viewRecipeButton.setOnClickListener(this@MedicineDetailsFragment)
        setupCommentsView()
        recommendationsCourseTitle.text = "${getString(StringRes.medicine_duration_period_title)}:"
    }

    /**
     * Empties the labels that the presenter fills later, so no placeholder text shows before
     * details arrive. onViewCreated calls it after setupViews.
     */
    override fun clearTitles() {
        super.clearTitles()
        medicamentNameLabel.clearText()
        recommendationsTitle.clearText()
        medicamentReactionTitle.clearText()
        medicamentReactionInfo.clearText()
        extraInfoButton.clearText()
    }

    override fun onModelChanged(model: Any?) {
        // Unchecked cast: a model that is null or not a Long makes this throw before updateModel
        // runs.
        updateModel(model = model as Long)
    }

    override fun updateModel(model: Long) {
    }

    override fun showMedRecordType(medRecordType: MedRecordType, medicalDataId: Long) {
        // medRecordType is ignored; every record type routes to the medicine add/edit screen for
        // the given id.
        router.forwardTo(Destination.MedicineAddEdit(medicalRecordId = medicalDataId))
    }

    override fun showMedicamentInfo(name: String?, type: MedicamentType) {
        // Joins the name with the type's label in parentheses, e.g. "Aspirin" with a "Tablets"
        // label gives "Aspirin (Tablets)".
        medicamentNameLabel.text = "$name (${getString(type.typeLabel)})"
    }

    override fun showMedicament(medicamentId: Long?) {
        // Only a non-null id turns the name into a link: accent info icon, accent text, and a tap
        // opens the instruction screen. A null id leaves the label as it already is.
        medicamentId?.let {
            val listener = View.OnClickListener { openMedicamentInstruction(medicamentId) }
            medicamentNameLabel.setStartDrawableRes(DrawableRes.ic_info_2)
            medicamentNameLabel.tintAllDrawables(ColorIds.accent)
            medicamentNameLabel.setOnClickListener(listener)
            medicamentNameLabel.setTextColor(requireContext().getColorCompat(ColorIds.accent))
        }
    }

    override fun showReactionType(reaction: MedicamentReactionType) {
        medicamentReactionInfo.setText(reaction.typeLabel)
        // Color.parseColor throws IllegalArgumentException if reaction.color is not a colour
        // string it accepts. SRC_ATOP tints the container background with the reaction colour.
        medicamentReactionContainer.background.setColorFilter(Color.parseColor(reaction.color), PorterDuff.Mode.SRC_ATOP)
        // UNKNOWN gets the theme's primary text colour for icon and text; every other reaction
        // gets white.
        val res = if (reaction == MedicamentReactionType.UNKNOWN) {
            colorResolver.primaryTextColor()
        } else {
            ColorRes.white
        }
        // The icon is tinted separately from the text, because setTextColor does not affect
        // compound drawables.
        val iconDrawable = context?.getDrawableCompat(reaction.iconRes)
        iconDrawable?.setColorFilter(requireContext().getColorCompat(res), PorterDuff.Mode.SRC_ATOP)
        medicamentReactionInfo.setStartDrawable(iconDrawable)
        medicamentReactionInfo.setTextColor(getFragmentColor(res))
    }

    override fun showCourseStarted() {
        // A started course changes the details, so they are fetched again. Unlike reloadDetails,
        // this leaves the comments as they are.
        presenter.medicineDetailsDelegate.requestMedDataDetails()
    }

    override fun reloadDetails() {
        presenter.medicineDetailsDelegate.requestMedDataDetails()
        // Comments are refreshed along with the details; refreshData also goes through here.
        commentsView.refresh()
    }

    override fun close() {
        closeScreen()
    }

    override fun showLoading() = progressHost.setProgressVisible(true)

    override fun hideLoading() = progressHost.setProgressVisible(false)

    override fun setEditAvailable(canEdit: Boolean) {
        this.canEdit = canEdit
        // Storing the flag alone would not redraw the menu; invalidation triggers
        // onCreateOptionsMenu, which reads canEdit.
        invalidateOptionsMenu()
    }

    override fun setCourseButtons(show: Boolean, isFinished: Boolean) {
        viewRecipeButton.setVisible(show)
        // The medication view is hidden only when the buttons show and the course is finished.
        // Nothing here shows it again; showIntakeStates can.
        if (show && isFinished) {
            medicationView.hide()
        }
    }

    override fun setStartStopVisibility(showStart: Boolean, showStop: Boolean) {
        startCourseButton.setVisible(showStart)
        // The stop action lives in the archive menu item, so showStop becomes its visibility flag
        // rather than a button.
        canArchive = showStop

        invalidateOptionsMenu()
    }

    /**
     * Expression-bodied when: every branch evaluates to Unit, and ids without a branch are
     * ignored.
     */
    override fun onClick(v: View) = when(v.id) {
        ResourceIds.fmd_reaction_to_medication_container -> {
            ReactionOnMedicamentDialog().show(childFragmentManager, "reaction_on_medicament_dialog")
        }
        ResourceIds.fmd_tv_extra_info ->{
            presenter.medicineDetailsDelegate.openExtraInfo()
        }
        ResourceIds.fmd_btn_start_course -> {
            StartCourseDialog().show(childFragmentManager, "medication_start_course_dialog")
        }
        ResourceIds.fmd_btn_view_recipe -> {
            // getMedicalDataId feeds medRecordId and getMedicalRecordId feeds garneZoId.
            // withRecipe = true asks for the recipe form of the details screen.
            router.forwardTo(Destination.GarneZoDetails.View.MedicineDetails(
                clinicBranchId = null,
                medicineId = medicalDataId,
                medRecordId = medicalRecordId,
                showRecipe = true,
            ))
        }
        else -> {
            Unit
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Runs again after each invalidateOptionsMenu, so item visibility always reflects the
        // latest flags.
        inflater.inflate(MenuIds.archive_edit, menu)
        menu.findItem(ResourceIds.action_archive).isVisible = canArchive
        menu.findItem(ResourceIds.action_edit).isVisible = canEdit
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            ResourceIds.action_edit -> {
                presenter.medicineDetailsDelegate.edit()
                true
            }
            ResourceIds.action_archive -> {
                // The archive item opens PaymentMethodsBlockHolder under the stop-course dialog
                // tag.
                PaymentMethodsBlockHolder().show(childFragmentManager, "medication_stop_course_dialog")
                true
            }
            else -> {
                // Unhandled items fall through to the base class, which decides the return value.
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super runs first, so the base class has set up the view before find lookups and
        // listeners are used here.
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        clearTitles()
        // Without this call the options menu callbacks above would not run.
        setHasOptionsMenu(true)
        arguments?.let {
            // A missing flag or missing arguments both mean normal mode; only an explicit true
            // asks the delegate for recipe mode.
            if (it.getBoolean("extra_show_recipe", false)) {
                presenter.medicineDetailsDelegate.showRecipe()
            }
        }
    }

    override fun setRecipeMode(isRecipe: Boolean) {
        // Recipe mode uses the reception title and hides the whole reaction section, both its
        // title and its coloured container.
        if (isRecipe) {
            screenHost?.setTitle(getString(StringRes.title_screen_medicine_reception))
        } else {
            screenHost?.setTitle(getString(StringRes.medicine_title))
        }
        medicamentReactionTitle.setVisible(!isRecipe)
        medicamentReactionContainer.setVisible(!isRecipe)
    }

    override fun showIntakeStates(states: List<MedicationIntakeState>) {
        // Content is set before visibility. For example, 0 states hide the view and 3 states show
        // it.
        val visible = states.isNotEmpty()
        medicationView.setState(states)
        medicationView.setVisible(visible)
    }

    override fun showRecommendations(recommendations: MedicineRecommendationsViewModel) {
        // Each row copies its label's visibility after setTextOrGone, so a label hidden by that
        // call hides its whole table row. If only the dose string has text, only the dose row and
        // the section title show.
        recommendationsIntakeLabel.setTextOrGone(recommendations.getIntakeRowString(requireContext()))
        recommendationsIntakeRow.setVisible(recommendationsIntakeLabel.isVisible)
        recommendationsDoseLabel.setTextOrGone(recommendations.getDoseRowString(requireContext()))
        recommendationsDoseRow.setVisible(recommendationsDoseLabel.isVisible)
        recommendationsCourseLabel.setTextOrGone(recommendations.getCourseLengthRowString(requireContext()))
        recommendationsCourseRow.setVisible(recommendationsCourseLabel.isVisible)
        recommendationsFoodLabel.setTextOrGone(recommendations.getFoodRecommendationsRowString(requireContext()))
        recommendationsFoodRow.setVisible(recommendationsFoodLabel.isVisible)
        // The comment row string needs no Context, unlike the four rows above.
        recommendationsCommentLabel.setTextOrGone(recommendations.getCommentRowString())
        recommendationsCommentRow.setVisible(recommendationsCommentLabel.isVisible)
        updateRecommendationsVisibility()
    }

    override fun openMedicineCourse(id: Long) {
        // Despite the name, this opens the extra information screen for the id.
        router.forwardTo(Destination.MedicineExtraInformation(id))
    }

    override fun onPlusClick(date: Date?) {
        // The selected date, possibly null, goes straight to the intake delegate.
        presenter.updateMedicationIntakeDelegate.onDateSelected(date)
    }

    override fun openDocument(documentId: Long) {
    }

    override fun openDigitalSignature(digitalSignatureId: Long) {
    }

    override fun onFilesSelected(selectedId: Long, fileIds: LongArray) {
    }

    override fun onReactionSelected(reaction: MedicamentReactionType) {
        // Only repaints the reaction locally; nothing is sent to the presenter.
        showReactionType(reaction)
    }

    override fun onReactionChanged(reaction: MedicamentReactionType) {
        // Persists the new reaction through the intake delegate; repainting is left to
        // onReactionSelected or a later details reload.
        presenter.updateMedicationIntakeDelegate.updateReaction(reaction)
    }

    override fun scheduleReminder(seconds: Int, timeId: Long) {
        // The request is tagged with PreviousScreen.Medicine.Details, as in
        // onIntakeActionSelected.
        presenter.updateMedicationIntakeDelegate.postpone(seconds, timeId, PreviousScreen.Medicine.Details)
    }

    override fun onMedicationCourseStart(startToday: Boolean) {
        presenter.medicineControlDelegate.startOrActivateCourse(startToday)
    }

    override fun onMedicationCourseStop() {
        // The fragment result from getUpdateSize() is published before the control delegate is
        // asked to stop the course.
        setFragmentResult(getUpdateSize())
        presenter.medicineControlDelegate.stopCourse()
    }

    override fun onDoseTimeChanged(dose: Float, hours: Int, minutes: Int) {
        presenter.updateMedicationIntakeDelegate.updateDose(dose, hours, minutes)
    }

    override fun onIntakeChanged(
        intakeState: MedicationIntakeState,
        medicationStatus: MedicationStatus,
        timeId: Long,
    ) {
        // The delegate takes timeId before medicationStatus, the reverse of this callback's
        // parameter order.
        presenter.updateMedicationIntakeDelegate.updateStatus(intakeState, timeId, medicationStatus)
    }

    override fun showMedicineDetails(medicineId: Long) {
        presenter.medicineControlDelegate.setMedicineId(medicineId)
    }

    override fun onIntakeActionSelected(action: MedicationIntakeAction, timeId: Long) {
        presenter.updateMedicationIntakeDelegate.applyAction(action, timeId, PreviousScreen.Medicine.Details)
    }

    override fun showAddMedicationDialog(dose: Float, unit: MedicamentUnit) {
        // Each dialog goes through childFragmentManager under a fixed tag, so it belongs to this
        // fragment.
        AddMedicationDialog.newInstance(dose, unit)
            .show(childFragmentManager, "add_new_medication_dialog")
    }

    override fun showNotifyLaterDialog(timeId: Long) {
        NotifyLaterDialog.newInstance(timeId)
            .show(childFragmentManager, "medication_notify_later_dialog")
    }

    override fun showIntakeDialog(currentIntakeStatus: MedicationStatus, timeId: Long) {
        MedicationIntakeDialog.newInstance(currentIntakeStatus, timeId)
            .show(childFragmentManager, "medication_intake_dialog")
    }

    override fun initPresenter() {
        // Dependencies come from two places: UserIdProvider from Koin, and the router and action
        // processor from ComponentsHolder.
        val userIdProvider: UserIdProvider = get()
        val appRouter: AppRouter = ComponentsHolder.usecases()
        val actionProcessor: ActionProcessor = ComponentsHolder.actionProcessor()
        // requireArguments throws IllegalStateException if the fragment was created without a
        // bundle.
        val bundle = requireArguments()
        // API 33 and later use the typed getParcelable overload; older versions need the
        // deprecated generic one. A missing key yields null, which is passed through as
        // previousScreen.
        val previousScreen = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("PREVIOUS_SCREEN_KEY", PreviousScreen::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<PreviousScreen>("PREVIOUS_SCREEN_KEY")
        }
        presenter = MedicineDelegateHub(userIdProvider, appRouter, actionProcessor, previousScreen)
    }

    override fun showProgressAndError(inProgress: Boolean, t: Throwable?) {
        // The progress state always follows inProgress; an error is shown only when a Throwable is
        // present.
        progressHost.setProgressVisible(inProgress)
        if (t != null) {
            showError(t)
        }
    }

    fun updateRecommendationsVisibility() {
        // The section title shows if at least one of the five recommendation rows is visible, and
        // hides only when all five are gone.
        val visible = recommendationsIntakeRow.isVisible ||
            recommendationsDoseRow.isVisible ||
            recommendationsCourseRow.isVisible ||
            recommendationsFoodRow.isVisible ||
            recommendationsCommentRow.isVisible
        recommendationsTitle.setVisible(visible)
    }

    private fun openMedicamentInstruction(medicamentId: Long) {
        router.forwardTo(Destination.MedicamentInstruction(medicamentId))
    }

    /**
     * Exposes the presenter to the base class as its delegate host, so the base class shares the
     * same lateinit instance.
     */
    override val delegateHost: GarneZoDelegateHost<Any>
        get() = presenter

    override fun refreshData() = reloadDetails()

    override fun setCommentEnabled(canComment: Boolean) {
        // The base class applies the permission first; commentsDividerView then follows the same
        // flag.
        super.setCommentEnabled(canComment)
        commentsDividerView.setVisible(canComment)
    }
}
