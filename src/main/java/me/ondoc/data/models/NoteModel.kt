package me.ondoc.data.models

import io.realm.RealmModel

/** A note of the medical card, the patient's own ([PersonalNoteModel]) or the clinic's ([ClinicNoteModel]). */
interface NoteModel : RealmModel {
    val access: MedRecordAccessModel?
    val title: String?
    val text: String?

    /** When the note was made, in milliseconds. */
    val creationTime: Long?
    val files: List<FileModel>?
}
