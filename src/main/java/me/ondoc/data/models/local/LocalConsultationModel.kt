/*
 * Holds a consultation's editable fields in a serializable form for its edit screen. The
 * no-argument constructor starts a new consultation dated now, with empty specializations, files
 * and connections. The model constructor runs that first, then copies the stored consultation's
 * scalar fields over the defaults. The specializations, files and connections lists stay empty
 * after that copy, so whatever fills them in the screen must do so separately.
 */
package me.ondoc.data.models.local

import java.io.Serializable
import me.ondoc.data.models.ConsultationModel

/** A consultation as its edit screen holds it, kept across recreation; a new one is dated now. */
class LocalConsultationModel() : Serializable {
    /**
     * Used as the fallback date when a stored consultation comes without one.
     */
    var date: Long? = System.currentTimeMillis()
    var clinicId: Long? = null
    var clinicName: String? = null
    var doctorId: Long? = null
    var doctorName: String? = null
    var doctorSurname: String? = null
    var doctorPatronymic: String? = null
    var specializationId: Long? = null
    var specializationName: String? = null
    /** The chosen doctor's specializations, id and name. */
    var specializations: ArrayList<Pair<Long, String>> = ArrayList()
    var mkbId: Long? = null
    var mkbName: String? = null
    var diagnosis: String? = null
    var complaints: String? = null
    var objectively: String? = null
    var recommendations: String? = null
    var caseHistory: String? = null
    var files: ArrayList<LocalFileModel> = ArrayList()
    /** Connected treatment plans and medicines. */
    var connections: ArrayList<LocalGarneZoRecordModel> = ArrayList()
    var canDelete: Boolean = true

    constructor(model: ConsultationModel) : this() {
        // A null stored date leaves the initializer's current time in place. For example, a null
        // date on the stored consultation keeps the moment this object was built.
        date = model.date ?: date
        clinicId = model.clinicId
        clinicName = model.clinicName
        doctorId = model.doctorId
        doctorName = model.doctorName
        doctorSurname = model.doctorSurname
        doctorPatronymic = model.doctorPatronymic
        // Only the chosen specialization's id and name are copied, not the doctor's full
        // specializations list.
        specializationId = model.specializationId
        specializationName = model.specializationName
        mkbId = model.mkbId
        mkbName = model.mkbName
        diagnosis = model.diagnosis
        complaints = model.complaints
        objectively = model.objectively
        recommendations = model.recommendations
        caseHistory = model.caseHistory
        canDelete = model.canDelete
    }
}
