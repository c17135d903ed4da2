/*
 * View for deleting a note: view state plus the medical-data delete callbacks.
 */
package presentation.note

import mvp.ViewState

import garnezo.MedDataDeleteView

interface DeleteNoteView : ViewState, MedDataDeleteView
