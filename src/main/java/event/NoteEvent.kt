package event

/** What a note's screen reports to the screens that show the medical card's records. */
sealed class NoteEvent {
    /** The note of the record [medRecordId] was shown and left. */
    data class MedRecordId(val medRecordId: Long) : NoteEvent()
}
