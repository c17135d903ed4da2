/*
 * Creates, edits, deletes and reads the patient's medicine courses through the prescriptions'
 * endpoints, looked up in the Koin container on each call. Before a create or an edit, toBody
 * turns a local course into the server's field map; when the edit screen opens a course, toLocal
 * turns the stored prescription back into a local course. Each use case wraps one server call in a
 * Flowable that gives one item (Unit for the writes) or an error. Dates travel as ISO-8601 strings
 * with an offset, and each one is formatted or parsed by a new SimpleDateFormat.
 */
package repository

import io.reactivex.Flowable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import me.ondoc.data.models.MedicamentSuggestionModel
import me.ondoc.data.models.MedicinePrescriptionModel
import me.ondoc.patient.data.PatientEndpoints
import me.ondoc.patient.data.models.local.LocalMedicalPrescriptionModel
import me.ondoc.patient.data.models.local.LocalMedicineNotificationModel
import me.ondoc.patient.ui.screens.medicine.editing.Period
import org.koin.mp.KoinPlatform

/** The use cases of the patient's medicine courses (part of [AppRouter]). */
interface MedicineUseCases {

    /**
     * The server's answer is dropped, so the caller sees only success or an error.
     */
    fun saveMedicine(medicine: LocalMedicalPrescriptionModel): Flowable<Unit> =
        endpoints().createMedicine(medicine.toBody()).map { }.toFlowable()

    fun updateMedicine(medicineId: Long, medicine: LocalMedicalPrescriptionModel): Flowable<Unit> =
        endpoints().editMedicine(medicineId, medicine.toBody()).map { }.toFlowable()

    /**
     * The delete call's completion becomes a single Unit item.
     */
    fun deleteMedicine(medicineId: Long): Flowable<Unit> = endpoints().deleteMedicine(medicineId).toSingleDefault(Unit).toFlowable()

    /** The stored course, as the edit screen fills it in. */
    fun getMedicine(medicineId: Long): Flowable<LocalMedicalPrescriptionModel> =
        endpoints().getMedicineDetails(medicineId).map { it.toLocal() }.toFlowable()

    /**
     * The query goes to the server as given.
     */
    fun getMedicamentSuggestions(query: String): Flowable<List<MedicamentSuggestionModel>> =
        endpoints().getMedicamentSuggestions(query).toFlowable()
}

/**
 * Resolved from the container at every use, so the interface holds no endpoints of its own.
 */
private fun endpoints(): PatientEndpoints = KoinPlatform.getKoin().get()

/**
 * Gives seconds precision and an offset such as +03:00 (XXX); Locale.US keeps the digits Western
 * whatever the device's locale is.
 */
private fun isoFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)

/**
 * The course as the server takes it: a course of a [Period.INTERVAL] ends its length after its
 * start, a constant one has no end; each intake is a time ("HH:mm") and a dose.
 */
private fun LocalMedicalPrescriptionModel.toBody(): Map<String, Any?> {
    // Only an INTERVAL course gets an end. For example, a count of 3 in a day field puts the end 3
    // days after the start, and a null count adds 0, so the end equals the start.
    val end = if (period == Period.INTERVAL) {
        Calendar.getInstance().apply {
            timeInMillis = startCourseDate
            add(length.calendarField, lengthPeriodCount ?: 0)
        }.time
    } else null
    // The top-level dose is the first intake's dose, or 1 when there are no intakes. Each intake's
    // time is zero-padded, so 8 hours and 5 minutes become "08:05". endDate stays null for a
    // constant course.
    return mapOf(
        "name" to medicamentSelectedName, "medicamentId" to medicamentId, "type" to type.name, "unit" to unit.name,
        "dose" to (notifications.firstOrNull()?.dose ?: 1f), "state" to editingState.name, "notificationType" to notificationType.name,
        "medications" to notifications.map { mapOf("time" to "%02d:%02d".format(it.hours, it.minutes), "dose" to (it.dose ?: 1f)) },
        "receptionMode" to receptionMode.name, "selectedDays" to selectedDays, "intakePeriod" to intakePeriod,
        "breakPeriod" to breakPeriod, "interval" to interval, "period" to period.name, "length" to length.name,
        "lengthPeriodCount" to lengthPeriodCount, "startDate" to isoFormat().format(Date(startCourseDate)),
        "endDate" to end?.let { isoFormat().format(it) }, "food" to recommendationsState.name,
        "foodUnit" to recommendationsUnit.name, "foodCount" to recommendationsPeriodCount, "recommendations" to recommendationsText,
        "clinicId" to clinicId, "clinicName" to clinicName, "doctorId" to doctorId, "doctorName" to doctorName,
        "mkbId" to mkbId, "mkbName" to mkbName, "diagnosis" to diagnosis, "createDate" to createDate,
    )
}

/** The stored course's name, form, start, end (counted in days) and intakes. */
private fun MedicinePrescriptionModel.toLocal() = LocalMedicalPrescriptionModel(
    medicamentSelectedName = name, type = type, unit = unit,
    period = if (endDate == null) Period.CONSTANTLY else Period.INTERVAL,
).apply {
    // A null startDate leaves startCourseDate as the model holds it, and a string that does not
    // match the pattern makes parse throw a ParseException.
    val start = startDate?.let { isoFormat().parse(it) }
    start?.let { startCourseDate = it.time }
    val end = endDate?.let { isoFormat().parse(it) }
    // The length is always counted in days, rounded to the nearest day: a gap of 36 hours is 1.5
    // days, which rounds to 2.
    if (start != null && end != null) lengthPeriodCount = Math.round((end.time - start.time) / (24 * 60 * 60 * 1000.0)).toInt()
    // Empties whatever intakes the model was built with, so the stored intakes are not added on
    // top of them.
    notifications.clear()
    // Two zeros are appended before the destructuring, so missing or non-numeric parts become 0:
    // "9" gives 9:00, and "" gives 0:00.
    medications.forEach { intake ->
        val (hours, minutes) = intake.time.split(":").map { it.toIntOrNull() ?: 0 } + listOf(0, 0)
        notifications.add(LocalMedicineNotificationModel(intake.dose, hours, minutes))
    }
}
