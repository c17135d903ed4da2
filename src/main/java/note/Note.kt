package note

/** A patient's own note of the medical card, imported here under this name. */
typealias Note = notes.PatientNoteModel
