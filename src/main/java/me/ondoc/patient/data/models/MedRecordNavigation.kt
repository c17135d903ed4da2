/*
 * Turns a record kind into a navigation destination and forwards the router there. Details screens
 * need both the data and record ids, while edit screens take only the data id, which is null for a
 * new record. A kind with no branch returns before the router is touched, so nothing opens and
 * nothing fails.
 */
package me.ondoc.patient.data.models

import app.navigation2.Navigator
import me.ondoc.data.models.MedRecordType
import me.ondoc.patient.core.navigation.Destination

/** Opens a record's details screen by its kind; kinds without one open nothing. */
fun goToMedRecordDetailsByType(router: Navigator<Destination>, medicalDataId: Long, medicalRecordId: Long, medRecordType: MedRecordType) {
    // The else branch returns from the whole function, so destination is always set once the code
    // below runs.
    val destination = when (medRecordType) {
        MedRecordType.CONSULTATION -> Destination.GarneZoDetails.View.RenteNor(medicalDataId, medicalRecordId)
        MedRecordType.ANALYSIS -> Destination.GarneZoDetails.View.AnalysisDetails(medicalDataId, medicalRecordId)
        MedRecordType.EXAMINATION -> Destination.GarneZoDetails.View.PeldeNia(medicalDataId, medicalRecordId)
        MedRecordType.DENTAL_CHECKUP -> Destination.GarneZoDetails.View.PelneZa(medicalDataId, medicalRecordId)
        // Both note kinds share one destination and differ only in the NoteType passed.
        MedRecordType.PERSONAL_NOTE -> Destination.GarneZoDetails.View.NoteDetails(medicalDataId, medicalRecordId, notes.NoteType.Personal)
        MedRecordType.CLINIC_NOTE -> Destination.GarneZoDetails.View.NoteDetails(medicalDataId, medicalRecordId, notes.NoteType.Clinic)
        else -> return
    }
    router.forwardTo(destination)
}

/** Opens a record's edit screen by its kind, a new record's for a null [medicalDataId]. */
fun goToAddEditMedRecordByType(router: Navigator<Destination>, medRecordType: MedRecordType, medicalDataId: Long?) {
    val destination = when (medRecordType) {
        MedRecordType.CONSULTATION -> Destination.GarneZoDetails.AddEdit.ConsultationAddEdit(medicalDataId)
        // Only personal notes get an edit screen here; a CLINIC_NOTE falls to else and opens
        // nothing.
        MedRecordType.PERSONAL_NOTE -> Destination.GarneZoDetails.AddEdit.NoteAddEdit(medicalDataId)
        MedRecordType.ALLERGY -> Destination.GarneZoDetails.AddEdit.AllergyAddEdit(medicalDataId)
        MedRecordType.ANALYSIS -> Destination.GarneZoDetails.AddEdit.AnalysisAddEdit(medicalDataId)
        MedRecordType.EXAMINATION -> Destination.GarneZoDetails.AddEdit.ExaminationAddEdit(medicalDataId)
        MedRecordType.VACCINATION -> Destination.GarneZoDetails.AddEdit.VaccinationAddEdit(medicalDataId)
        else -> return
    }
    router.forwardTo(destination)
}
