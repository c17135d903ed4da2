package me.ondoc.patient.data.models.vm

import android.content.Context
import app.android.ext.floatToString
import me.ondoc.data.models.MedicationModel
import me.ondoc.data.models.MedicinePrescriptionModel
import me.ondoc.patient.data.models.MedicamentUnit
import me.ondoc.patient.data.models.MedicationIntakeState
import me.ondoc.patient.data.models.MedicationStatus
import me.ondoc.patient.data.models.R
import me.ondoc.patient.ui.screens.medicine.editing.RecommendationsState
import me.ondoc.patient.ui.screens.medicine.editing.RecommendationsUnit
import org.threeten.bp.Duration
import org.threeten.bp.ZonedDateTime

/**
 * The recommendations of a prescription's details, a row each; a row with nothing to say is null
 * (the screen hides it).
 */
class MedicineRecommendationsViewModel(private val model: MedicinePrescriptionModel) {

    /** How many times a day, by its intakes. */
    fun getIntakeRowString(context: Context): String? = model.medications.size.takeIf { it > 0 }?.let {
        context.resources.getQuantityString(R.plurals.medicine_intakes_per_day, it, it)
    }

    fun getDoseRowString(context: Context): String = "${model.dose.floatToString()} ${context.getString(model.unit.unitLabel)}"

    /** The course's days, from its start to its end; a course with no end is taken constantly. */
    fun getCourseLengthRowString(context: Context): String? {
        val end = model.endDate ?: return context.getString(R.string.medicine_period_constantly)
        val start = model.startDate ?: return null
        val days = Math.round(Duration.between(ZonedDateTime.parse(start), ZonedDateTime.parse(end)).toHours() / 24.0).toInt()
        return "$days ${context.resources.getQuantityString(R.plurals.medicine_length_days, days)}"
    }

    /** When to take it with regard to food, with the time from the meal; "any time" says nothing. */
    fun getFoodRecommendationsRowString(context: Context): String? {
        val food = model.food?.let { RecommendationsState.valueOf(it) }?.takeIf { it != RecommendationsState.ANY } ?: return null
        val count = model.foodCount?.takeIf { it > 0 } ?: return context.getString(food.title)
        val unit = RecommendationsUnit.valueOf(model.foodUnit ?: RecommendationsUnit.MINUTES.name)
        return "${context.getString(food.title)}, $count ${context.getString(unit.title)}"
    }

    fun getCommentRowString(): String? = model.recommendations?.takeIf { it.isNotBlank() }
}

/** An intake's row in a prescription's details (the list of [state]): its time, dose and status. */
class MedicationTimeViewModel(intake: MedicationModel, val unit: MedicamentUnit, val state: MedicationIntakeState) {
    val id: Long = intake.id
    val time: String = intake.time
    val dose: Float = intake.dose
    val status: MedicationStatus = intake.status
}
