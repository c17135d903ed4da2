package garnezo

// The roles of a note's details screen, as its view (medical.note.NoteView) names them.

typealias MedRecordEditableView = EditableView

typealias MedRecordCommentsView = CommentsView
