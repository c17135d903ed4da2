package eventmodel

import model.AttachedListItem
import model.UploadedListItem
import eventedit.EventEditMode
import eventeditor.ItemRef
import eventeditor.Repeat
import java.time.LocalDate
import java.time.LocalTime

/** The event editor's form as it stands. */
data class ContentState(
    val mode: EventEditMode,
    val isLoading: Boolean = false,
    val eventId: Long? = null,
    val title: String = "",
    val date: LocalDate? = null,
    val time: LocalTime? = null,
    val reminders: List<ItemRef.Item.Entry> = ItemRef.reminderOptions,
    val repeat: Repeat = Repeat.Fixed.None,
    val address: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val note: String = "",
    /** The attached files: the pictures' group (the add tile first), then the documents. */
    val attached: List<AttachedListItem> = listOf(AttachedListItem.Group(listOf(UploadedListItem.Placeholder))),
    /** The message of the mistake the last save found, if any. */
    val errorRes: Int? = null,
) {
    /** Title, date, place and note can change unless only the reminders are edited. */
    fun isEditable(): Boolean = mode != EventEditMode.EditReminders && !isLoading
}
