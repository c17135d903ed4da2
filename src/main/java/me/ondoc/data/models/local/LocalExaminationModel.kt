/*
 * Holds an examination's editable fields in a serializable form for its edit screen. The
 * no-argument constructor starts a new examination dated now, with empty links and files. The
 * model constructor runs that first, then copies the stored examination over those defaults. Its
 * links are added into this object's own list.
 */
package me.ondoc.data.models.local

import java.io.Serializable
import me.ondoc.data.models.ExaminationModel

/** An examination as its edit screen holds it, kept across recreation; a new one is made now. */
class LocalExaminationModel() : Serializable {
    var title: String? = null
    /**
     * Used as the fallback date when a stored examination comes without one.
     */
    var date: Long? = System.currentTimeMillis()
    var clinicId: Long? = null
    var clinicName: String? = null
    var doctorId: Long? = null
    var doctorName: String? = null
    var doctorSurname: String? = null
    var doctorPatronymic: String? = null
    var medicalDirectionId: Long? = null
    var medicalDirectionName: String? = null
    var mkbId: Long? = null
    var mkbName: String? = null
    var diagnosis: String? = null
    var complaints: String? = null
    var caseHistory: String? = null
    var conclusion: String? = null
    var recommendations: String? = null
    var links: ArrayList<String> = ArrayList()
    var files: ArrayList<LocalFileModel> = ArrayList()
    var canDelete: Boolean = true

    constructor(model: ExaminationModel) : this() {
        title = model.title
        // A null stored date keeps the current time set by the initializer.
        date = model.date ?: date
        clinicId = model.clinicId
        clinicName = model.clinicName
        doctorId = model.doctorId
        doctorName = model.doctorName
        doctorSurname = model.doctorSurname
        doctorPatronymic = model.doctorPatronymic
        medicalDirectionId = model.medicalDirectionId
        medicalDirectionName = model.medicalDirectionName
        mkbId = model.mkbId
        mkbName = model.mkbName
        diagnosis = model.diagnosis
        complaints = model.complaints
        caseHistory = model.caseHistory
        conclusion = model.conclusion
        recommendations = model.recommendations
        // addAll puts the stored links into this object's own ArrayList, so adding or removing
        // links here leaves the model's list unchanged.
        links.addAll(model.links)
        canDelete = model.canDelete
    }
}
