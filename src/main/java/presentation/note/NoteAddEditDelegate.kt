package presentation.note

/** The note's add and edit presenter, named here as its screen's delegate. */
typealias NoteAddEditDelegate<V> = NoteEditPresenter<V>
