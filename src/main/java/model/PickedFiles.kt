package model

import attachedfiles.AttachedFilesReducer

/** A picked file's row before the server has it: its uri stands for its id and its address. */
fun AttachedFilesReducer.Event.UiEvent.OnFilePicked.asDocument(): AttachedListItem.Document =
    AttachedListItem.Document(id = fileUri, url = fileUri, fileId = 0, name = fileName, mimeType = null, isAttached = false)
