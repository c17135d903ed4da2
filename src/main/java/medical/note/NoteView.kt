/*
 * Contract for a screen that shows one note: it combines the shared med-record view roles, such as
 * editing, files, comments, title and file selection, and adds only showText for the note body,
 * which may be null.
 */
package medical.note

import mvp.BaseView
import mvp.MvpView

import garnezo.ConsultationOptionsView
import garnezo.FileSelectionView
import garnezo.MedDataView
import garnezo.PaymentActionListener
import garnezo.TitleView
import garnezo.MedRecordActions
import garnezo.MedRecordCommentsView
import garnezo.MedRecordEditableView
import garnezo.MedRecordFilesView

interface NoteView : MvpView, MedRecordActions, MedRecordEditableView,
        MedRecordFilesView, MedRecordCommentsView,
        BaseView, TitleView, MedDataView, ConsultationOptionsView, FileSelectionView, PaymentActionListener {

    fun showText(description: String?)
}
