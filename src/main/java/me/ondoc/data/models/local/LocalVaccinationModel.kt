/*
 * Holds a vaccination's fields while its edit screen changes them, and is Serializable so the
 * whole model, with its intakes and files, can be kept in saved state. The secondary constructor
 * copies a server model over the defaults, but keeps the current time when the server gives no
 * date.
 */
package me.ondoc.data.models.local

import java.io.Serializable
import me.ondoc.data.models.VaccinationModel

/** A vaccination as its edit screen holds it, kept across recreation; a new one is made now. */
class LocalVaccinationModel() : Serializable {
    var name: String? = null
    var date: Long? = System.currentTimeMillis()
    var clinicId: Long? = null
    var clinicName: String? = null
    var doctorId: Long? = null
    var doctorName: String? = null
    var doctorSurname: String? = null
    var doctorPatronymic: String? = null
    var intakesMultiplicity: String? = null
    var intakes: ArrayList<LocalVaccineIntakeModel> = ArrayList()
    var files: ArrayList<LocalFileModel> = ArrayList()
    var canDelete: Boolean = true

    constructor(model: VaccinationModel) : this() {
        name = model.name
        date = model.date ?: date
        clinicId = model.clinicId
        clinicName = model.clinicName
        doctorId = model.doctorId
        doctorName = model.doctorName
        doctorSurname = model.doctorSurname
        doctorPatronymic = model.doctorPatronymic
        intakesMultiplicity = model.intakesMultiplicity
        // Each server intake becomes a local intake, appended to the empty list that the primary
        // constructor made.
        model.intakes.mapTo(intakes) { LocalVaccineIntakeModel(it) }
        canDelete = model.canDelete
    }
}
