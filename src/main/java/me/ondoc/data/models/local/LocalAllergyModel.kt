package me.ondoc.data.models.local

import java.io.Serializable
import me.ondoc.data.models.AllergyModel

/** An allergy as its edit screen holds it, kept across recreation. */
class LocalAllergyModel() : Serializable {
    var allergen: String = ""
    var state: String = ""
    var files: ArrayList<LocalFileModel> = ArrayList()
    var canDelete: Boolean = true

    constructor(model: AllergyModel) : this() {
        allergen = model.allergen.orEmpty()
        state = model.state.orEmpty()
        canDelete = model.canDelete
    }
}
