/*
 * Draws the event editor as one scrolling column bound to ContentState, keeping no state of its
 * own except the scroll position. Every input is reported through a callback, and what is shown
 * changes only when the caller passes a new ContentState. contentState.isEditable() disables the
 * text fields and the tappable rows. Save depends only on isLoading, and Delete needs both a
 * stored event and editability. Attachments are drawn in three passes over the same list: the
 * items inside groups, then top-level uploads, then documents.
 */
package eventsheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import model.AttachedFilesChange
import model.AttachedListItem
import model.UploadedListItem
import eventeditor.ItemRef
import eventeditor.Repeat
import eventmodel.ContentState
import java.time.format.DateTimeFormatter
import resources.StringRes
import theme.AppTheme

/** The event editor's form. */
object EventSheet {
    /**
     * The title and note fields are controlled by contentState. If the caller does not feed typed
     * text back into contentState, the keystrokes do not appear.
     */
    @Composable
    fun render(
        contentState: ContentState,
        onDoctorSelect: () -> Unit,
        onTitleChanged: (String) -> Unit,
        onOpenSettings: () -> Unit,
        onPatientSelect: () -> Unit,
        onReasonSelect: () -> Unit,
        onDismissSheet: () -> Unit,
        onCloseMenu: () -> Unit,
        onOpenProfile: () -> Unit,
        onOpenHelp: () -> Unit,
        onShowHistory: () -> Unit,
        onConfirm: () -> Unit,
        onRetry: () -> Unit,
        onTextChanged: (String) -> Unit,
        onCancel: () -> Unit,
        onAddressPicked: (String, Double?, Double?) -> Unit,
        onNoteText: (String) -> Unit,
        onSave: () -> Unit,
        onUploadedFileNote: (AttachedFilesChange) -> Unit,
        onRefresh: () -> Unit,
        onUploadedFile: (AttachedListItem.Document) -> Unit,
        onImagePicked: (UploadedListItem.Image) -> Unit,
        onDelete: () -> Unit,
        onSelectItem: (ItemRef.Item.Entry) -> Unit,
        onEditItem: (ItemRef.Item.Entry) -> Unit,
        onToggleItem: (ItemRef.Item.Entry) -> Unit,
    ) {
        // This flag is computed once per composition and gates the text fields, the tappable rows
        // and the Delete button.
        val editable = contentState.isEditable()
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            OutlinedTextField(
                value = contentState.title,
                onValueChange = onTitleChanged,
                enabled = editable,
                label = { Text(stringResource(StringRes.event_title_hint)) },
                modifier = Modifier.fillMaxWidth(),
            )
            // The date is shown as year-month-day joined by dashes. Tapping the row calls
            // onOpenSettings, and a null date shows a dash through Field.
            Field(StringRes.event_date, contentState.date?.format(DateTimeFormatter.ISO_LOCAL_DATE), editable, onOpenSettings)
            // The time uses a two-digit 24-hour pattern, so 9:05 shows as "09:05". Tapping the row
            // calls onOpenHelp.
            Field(StringRes.event_time, contentState.time?.format(DateTimeFormatter.ofPattern("HH:mm")), editable, onOpenHelp)
            // The address is shown as stored; tapping it calls onOpenProfile.
            Field(StringRes.event_place, contentState.address, editable, onOpenProfile)
            // The repetition text comes from label() below, and tapping the row calls
            // onShowHistory.
            Field(StringRes.message_dialog_repetition_event, contentState.repeat.label(), editable, onShowHistory)
            Text(stringResource(StringRes.event_reminder), style = AppTheme.Typography.caption)
            // Both a tap on the row and a tap on the checkbox call onToggleItem with the same
            // entry. The check mark follows entry.isSelected, so a toggle shows only after the
            // state is updated.
            contentState.reminders.forEach { entry ->
                Row(Modifier.fillMaxWidth().clickable { onToggleItem(entry) }, verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = entry.isSelected, onCheckedChange = { onToggleItem(entry) })
                    // The entry's minutes fill the resource's placeholder, for example 15 for
                    // fifteen minutes before the start.
                    Text(stringResource(StringRes.event_reminder_minutes, entry.minutes))
                }
            }
            OutlinedTextField(
                value = contentState.note,
                onValueChange = onNoteText,
                enabled = editable,
                label = { Text(stringResource(StringRes.event_note)) },
                modifier = Modifier.fillMaxWidth(),
            )
            // Only items nested in Group entries are drawn here. For an image, tapping its name
            // calls onUploadedFileNote and Discard calls onImagePicked.
            contentState.attached.filterIsInstance<AttachedListItem.Group>().flatMap { it.items }.forEach { item ->
                when (item) {
                    is UploadedListItem.Image -> Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(item.name, Modifier.weight(1f).clickable { onUploadedFileNote(item) })
                        TextButton(onClick = { onImagePicked(item) }) { Text(stringResource(StringRes.discard)) }
                    }
                    is UploadedListItem.Uploading -> Text(stringResource(StringRes.event_file_uploading))
                    // A placeholder inside a group draws nothing.
                    UploadedListItem.Placeholder -> Unit
                }
            }
            // Top-level uploads show their name plus the uploading text and offer no buttons.
            contentState.attached.filterIsInstance<AttachedListItem.Uploading>().forEach { file ->
                Text(file.name + " · " + stringResource(StringRes.event_file_uploading))
            }
            // For a document, tapping its name calls onUploadedFileNote and Discard calls
            // onUploadedFile.
            contentState.attached.filterIsInstance<AttachedListItem.Document>().forEach { file ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(file.name, Modifier.weight(1f).clickable { onUploadedFileNote(file) })
                    TextButton(onClick = { onUploadedFile(file) }) { Text(stringResource(StringRes.discard)) }
                }
            }
            // When errorRes is set, its text is shown in the theme's error color.
            contentState.errorRes?.let { Text(stringResource(it), color = MaterialTheme.colorScheme.error) }
            // Save is disabled only while loading, even when the event is not editable.
            Button(onClick = onSave, enabled = !contentState.isLoading, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(StringRes.event_save))
            }
            // A new event has no eventId, so Delete is hidden until the event is stored.
            if (contentState.eventId != null && editable) {
                OutlinedButton(onClick = onDelete, modifier = Modifier.fillMaxWidth()) { Text(stringResource(StringRes.event_delete)) }
            }
        }
    }

    /**
     * The whole column is the tap target, and its clickable is switched off when the event is not
     * editable. A null value shows as an em dash.
     */
    @Composable
    private fun Field(labelRes: Int, value: String?, enabled: Boolean, onClick: () -> Unit) {
        Column(Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(vertical = 8.dp)) {
            Text(stringResource(labelRes), style = AppTheme.Typography.caption)
            Text(value ?: "—", style = AppTheme.Typography.body)
        }
    }

    /**
     * None shows the no-repeat text. An Every value fills event_repeat with its count and a unit
     * name; for example, a Week with count 2 gives 2 and the localized week string.
     */
    @Composable
    private fun Repeat.label(): String = when (this) {
        Repeat.Fixed.None -> stringResource(StringRes.event_repeat_none)
        is Repeat.Every -> stringResource(
            StringRes.event_repeat,
            count,
            stringResource(
                when (this) {
                    is Repeat.Every.Day -> StringRes.day
                    is Repeat.Every.Week -> StringRes.week
                    is Repeat.Every.Month -> StringRes.month
                    is Repeat.Every.Year -> StringRes.year
                },
            ),
        )
    }
}
