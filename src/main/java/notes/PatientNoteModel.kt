package notes

/** A patient's own note of the medical card, imported here under this name. */
typealias PatientNoteModel = me.ondoc.data.models.PersonalNoteModel
