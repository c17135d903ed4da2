/*
 * Contract for a presenter that deletes a note identified by its medical-data id.
 */
package presentation.note

import mvp.PresenterContract

import garnezo.MedDataIdSetter

interface DeleteNoteContract<View : DeleteNoteView> : PresenterContract<View>, MedDataIdSetter
