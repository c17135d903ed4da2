/*
 * Combines the shared medical-record view contracts into one screen contract for an analysis. It
 * adds a call to show medical data by id and a switch for the visibility of the data section.
 */
package app.garnezo.analysis

import garnezo.ConclusionView
import garnezo.MedRecordActions
import garnezo.MedRecordComments
import garnezo.MedRecordDetails
import garnezo.MedRecordDoctor
import garnezo.MedRecordFiles
import garnezo.MedRecordHeader
import garnezo.MedRecordSource
import garnezo.MedRecordTitle
import garnezo.MiniClinicView
import garnezo.MedRecordOptionsView
import presentation.CloseClicked

interface AnalysisView : CloseClicked, MedRecordActions, MedRecordTitle, MedRecordSource, MedRecordHeader,
    MedRecordComments, MiniClinicView, MedRecordDetails, MedRecordDoctor, ConclusionView, MedRecordFiles,
    MedRecordOptionsView {
    fun showMedicalData(medicalDataId: Long)
    fun setDataVisible(show: Boolean)
}
