/*
 * Contract for the note editing presenter, which also accepts the note's id.
 */
package presentation.note

import mvp.PresenterContract

import garnezo.MedDataIdSetter

interface NoteEditContract<View : NoteEditView> : PresenterContract<View>, MedDataIdSetter
