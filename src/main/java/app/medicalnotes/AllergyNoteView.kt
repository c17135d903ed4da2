/*
 * Screen contract for editing an allergy note: shows allergen, state and files, and can hide
 * deletion.
 */
package app.medicalnotes

import me.ondoc.data.models.local.LocalFileModel
import garnezo.MedDataEditView
import mvp.ViewState

interface AllergyNoteView : ViewState, MedDataEditView {

    fun showState(state: String)

    fun hideDeleteButton()

    fun showFiles(files: List<LocalFileModel>)

    fun showSelectedFiles(ids: LongArray, selectedId: Long)

    fun showAllergen(allergen: String)

}
