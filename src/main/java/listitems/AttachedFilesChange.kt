package listitems

/** A file the attachment list shows (the help desk's reply sheet's name). */
typealias AttachedFilesChange = model.AttachedFilesChange
