package repository

import io.reactivex.Single
import me.ondoc.data.models.CourseRequestModel
import me.ondoc.data.models.MedicinePrescriptionModel
import me.ondoc.data.models.MedicineRequestModel
import me.ondoc.patient.data.PatientEndpoints
import me.ondoc.patient.data.models.MedicationActionBodyModel

// The medicine repository calls the prescriptions' endpoints in these forms: each sends what the
// endpoint of the same path takes.

fun PatientEndpoints.addMedicine(medicine: MedicineRequestModel): Single<MedicinePrescriptionModel> = createMedicine(medicine.body)

fun PatientEndpoints.updateMedicine(medicineId: Long, medicine: MedicineRequestModel): Single<MedicinePrescriptionModel> =
    editMedicine(medicineId, medicine.body)

/** The course's dates and state, the rest of the prescription as it is. */
fun PatientEndpoints.updateCourse(medicineId: Long, course: CourseRequestModel): Single<MedicinePrescriptionModel> =
    editMedicine(medicineId, mapOf("startDate" to course.startDate, "endDate" to course.endDate, "state" to course.state).filterValues { it != null })

fun PatientEndpoints.changeReactionOnMedicament(medicineId: Long, reaction: String): Single<MedicinePrescriptionModel> =
    updateMedicineReaction(medicineId, reaction)

fun PatientEndpoints.takeMedication(medicineId: Long, timeId: Long, body: MedicationActionBodyModel?): Single<MedicinePrescriptionModel> =
    takeMedicationFrom(medicineId, timeId, body?.screen)

fun PatientEndpoints.deleteMedication(medicineId: Long, timeId: Long, body: MedicationActionBodyModel?): Single<MedicinePrescriptionModel> =
    deleteMedicationFrom(medicineId, timeId, body?.screen)
