/*
 * Holds an analysis's editable fields in a serializable form. The no-argument constructor starts a
 * new analysis dated now with empty files and indicators. The model constructor runs that first,
 * then copies a stored analysis over those defaults. Its indicators become
 * LocalAnalysisIndicatorModel copies.
 */
package me.ondoc.data.models.local

import java.io.Serializable
import me.ondoc.data.models.AnalysisModel

/** An analysis as its edit screen holds it, kept across recreation; a new one is taken now. */
class LocalAnalysisModel() : Serializable {
    var title: String? = null
    var date: Long? = System.currentTimeMillis()
    var report: String? = null
    var clinicId: Long? = null
    var clinicName: String? = null
    var doctorId: Long? = null
    var doctorName: String? = null
    var doctorSurname: String? = null
    var doctorPatronymic: String? = null
    var files: ArrayList<LocalFileModel> = ArrayList()
    var indicators: ArrayList<LocalAnalysisIndicatorModel> = ArrayList()
    var canDelete: Boolean = true

    constructor(model: AnalysisModel) : this() {
        title = model.title
        // A stored analysis without a date keeps the current time the field initializer set,
        // because the primary constructor has already run.
        date = model.date ?: date
        report = model.report
        clinicId = model.clinicId
        clinicName = model.clinicName
        doctorId = model.doctorId
        doctorName = model.doctorName
        doctorSurname = model.doctorSurname
        doctorPatronymic = model.doctorPatronymic
        canDelete = model.canDelete
        // mapTo appends to the still-empty indicators list, giving one local indicator per stored
        // one, in the stored order.
        model.indicators.mapTo(indicators, ::LocalAnalysisIndicatorModel)
    }
}
