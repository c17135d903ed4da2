package me.ondoc.data.models.local

import java.io.Serializable
import me.ondoc.data.models.PersonalNoteModel

/** A note as its edit screen holds it, kept across recreation; a new note is made now. */
class LocalNoteModel() : Serializable {
    var name: String? = null
    var madeAt: Long? = System.currentTimeMillis()
    var descriptions: String? = null
    var files: ArrayList<LocalFileModel> = ArrayList()
    var canDelete: Boolean = true

    constructor(model: PersonalNoteModel) : this() {
        name = model.title
        madeAt = model.creationTime ?: madeAt
        descriptions = model.text
        canDelete = model.canDelete
    }
}
