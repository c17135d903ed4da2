package model

/** The note's kind, as the note screen names it. */
typealias NoteType = notes.NoteType
