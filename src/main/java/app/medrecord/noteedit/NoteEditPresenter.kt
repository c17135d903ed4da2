/*
 * Groups the delegates that edit, delete, upload files for and log out of a note screen; all share
 * one router and action processor, and the fragment calls them directly. The note id is set once
 * and passed on to each delegate in the base delegates list that implements MedDataIdSetter.
 */
package app.medrecord.noteedit

import actions.ActionProcessor
import auth.flow.LogoutPresenter
import auth.flow.LogoutView
import fileupload.FileUploadDelegate
import fileupload.FileUploadListener
import garnezo.MedDataIdSetter
import presentation.note.DeleteNotePresenter
import presentation.note.DeleteNoteView
import presentation.note.NoteAddEditDelegate
import presentation.note.NoteEditView
import presenters.BasePresenter
import repository.AppRouter

class NoteEditPresenter(
  usecases: AppRouter,
  processor: ActionProcessor
) : BasePresenter<NoteEditView>(), MedDataIdSetter {

  val noteAddEditDelegate = NoteAddEditDelegate<NoteEditView>(usecases, processor)
  val deleteNoteDelegate = DeleteNotePresenter<DeleteNoteView>(usecases, processor)
  val fileUploadDelegate = FileUploadDelegate<FileUploadListener>(usecases, processor)
  val logoutDelegate =
    LogoutPresenter<LogoutView>(usecases, processor)

  override fun performLogout() {
    logoutDelegate.onPerformLogout()
  }

  override fun setMedicalDataId(medicalDataId: Long) {
    // A delegate that does not implement MedDataIdSetter is skipped and never receives the id.
    delegates
      .filterIsInstance<MedDataIdSetter>()
      .forEach { it.setMedicalDataId(medicalDataId) }
  }

}
