package medical.note

import mvp.MvpView

import garnezo.GoToMedDataDetailsDelegate
import garnezo.MedDataIdSetter
import garnezo.MedRecordActions
import garnezo.MedRecordCommentsView
import garnezo.MedRecordEditableView
import garnezo.MedRecordFilesView
import garnezo.MedRecordIdSetter

/**
 * Only showText is added here. Everything else comes from the shared med-record contracts.
 */
interface NoteView : MvpView, MedRecordActions, MedDataIdSetter,
        MedRecordIdSetter, MedRecordEditableView,
        GoToMedDataDetailsDelegate, MedRecordFilesView, MedRecordCommentsView {

    fun showText(description: String)
}
