/*
 * Hands the server's medicament suggestions to the shared suggestion adapter, which shows each by
 * title and identifies it by id; a tap on a suggestion is reported to the search contract.
 */
package medicineediting

import android.content.Context
import me.ondoc.data.models.MedicamentSuggestionModel
import me.ondoc.patient.ui.screens.medicine.editing.MedicamentSearchContract
import suggestions.ServerSuggestionAdapter

/** The medicaments a field offers by title; a tap on one picks it. */
class MedicamentSuggestionAdapter(context: Context, private val callbacks: MedicamentSearchContract) :
    ServerSuggestionAdapter<MedicamentSuggestionModel>(context, MedicamentSuggestionModel::class.java) {

    fun setSuggestions(suggestions: List<MedicamentSuggestionModel>) = show(suggestions)

    override fun titleOf(item: MedicamentSuggestionModel): String = item.title

    override fun idOf(item: MedicamentSuggestionModel): Long = item.id

    /**
     * The contract gets the picked model's id, title and homeopathy flag, not the model itself.
     */
    override fun onPicked(item: MedicamentSuggestionModel) =
        callbacks.onMedicamentSelected(item.id, item.title, item.isHomeopathy)
}
