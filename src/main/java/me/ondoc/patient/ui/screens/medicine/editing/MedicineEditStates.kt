package me.ondoc.patient.ui.screens.medicine.editing

import java.util.Calendar
import medicineres.R

/** Whether a medicine is taken as a course with reminders or once. */
enum class MedicineState(val title: Int) {
    COURSE(R.string.medicine_state_course),
    ONCE(R.string.medicine_state_once),
}

/** How long a course lasts: with no end, or a number of [MedicineLengthState]s from its start. */
enum class Period(val title: Int) {
    CONSTANTLY(R.string.medicine_period_constantly),
    INTERVAL(R.string.medicine_period_interval);

    companion object {
        fun defaultValue() = CONSTANTLY
    }
}

/** The unit a course's length is counted in, with its plural label and calendar field. */
enum class MedicineLengthState(val pluralRes: Int, val calendarField: Int) {
    DAYS(R.plurals.medicine_length_days, Calendar.DAY_OF_YEAR),
    WEEKS(R.plurals.medicine_length_weeks, Calendar.WEEK_OF_YEAR),
    MONTHS(R.plurals.medicine_length_months, Calendar.MONTH);

    companion object {
        val defaultValue = DAYS
    }
}

/** [MedicineLengthState] under the name the duration view uses. */
typealias LengthState = MedicineLengthState

/** Which days a course's intakes fall on. */
enum class ReceptionMode(val title: Int) {
    EVERY_DAY(R.string.medicine_reception_every_day),
    WEEK_DAYS(R.string.medicine_reception_week_days),
    CYCLE(R.string.medicine_reception_cycle),
    INTERVAL(R.string.medicine_reception_interval),
}

/** When an intake is taken with regard to food. */
enum class RecommendationsState(val title: Int) {
    ANY(R.string.medicine_food_any),
    BEFORE_MEAL(R.string.medicine_food_before),
    WITH_MEAL(R.string.medicine_food_with),
    AFTER_MEAL(R.string.medicine_food_after),
}

/** The unit of the time between a meal and an intake. */
enum class RecommendationsUnit(val title: Int) {
    MINUTES(R.string.medicine_food_minutes),
    HOURS(R.string.medicine_food_hours),
}
