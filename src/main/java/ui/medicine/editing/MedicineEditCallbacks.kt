package ui.medicine.editing

import chooser.ClickableEditTextViewCallbacks
import me.ondoc.patient.data.models.MedicamentType
import me.ondoc.patient.data.models.MedicamentUnit
import me.ondoc.patient.ui.screens.medicine.editing.MedicineLengthState
import me.ondoc.patient.ui.screens.medicine.editing.MedicineState
import me.ondoc.patient.ui.screens.medicine.editing.Period
import me.ondoc.patient.ui.screens.medicine.editing.ReceptionMode
import me.ondoc.patient.ui.screens.medicine.editing.RecommendationsState
import me.ondoc.patient.ui.screens.medicine.editing.RecommendationsUnit
import pickers.PickerCallbacks
import timepicker.DateTimePickerCallbacks

/** The clinic and doctor choosers of the medicine edit screen. */
interface MedicineEditCallbacks : ClickableEditTextViewCallbacks

/** The date and time pickers' answers. */
interface MedicineDateCallbacks : PickerCallbacks, DateTimePickerCallbacks

/** The intakes' view: doses, times, counts and the add button. */
interface MedicineNotificationCallbacks {
    fun onDoseCountChanged(count: Float?, position: Int)
    fun onNotificationTimeClick(position: Int)
    fun onAddNotificationClick()
    fun onSingleCountChanged(newCountValue: Int?)
    fun onMaxInDayCountChanged(newCountValue: Int?)
    fun onIntervalCountChanged(newCountValue: Int?)
}

/** The course duration's view: its type button and its start date. */
interface DefaultState {
    fun showDurationPeriodDialog()
    fun showStartCourseDatePicker(startCourseDate: Long)
}

/** The duration type chosen in [DurationPeriodDialog]. */
interface MedicinePeriodCallbacks {
    fun showPeriod(period: Period)
}

/** The course length's unit: asked for, and chosen in [CourseLengthDialog]. */
interface MedicineCourseCallbacks {
    fun onCourseLengthClick()
    fun onLengthSelected(length: MedicineLengthState)
}

/** Course or once, chosen in [NotificationTypeDialog]. */
interface MedicinePeriodStateCallbacks {
    fun onEditingStateSelected(state: MedicineState)
}

/** The reception mode's view and [ReceptionModeDialog]. */
interface MedicineReceptionCallbacks {
    fun showReceptionModeDialog()
    fun onReceptionModeSelected(mode: ReceptionMode)
}

/** The food recommendations' view and its dialogs. */
interface MedicineRecommendationsCallbacks {
    fun onRecommendationsStateClick()
    fun onRecommendationsUnitClick()
    fun onRecommendationsStateSelected(state: RecommendationsState)
    fun onRecommendationsUnitSelected(unit: RecommendationsUnit)
}

/** The form and unit chosen in [MedicamentTypeAndUnitDialog]. */
interface CloseClicked {
    fun showTypeAndUnit(type: MedicamentType, unit: MedicamentUnit)
}
