package medicineediting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import me.ondoc.data.models.MedicamentSuggestionModel
import me.ondoc.patient.ui.screens.medicine.editing.MedicamentSearchContract

/**
 * The medicaments a field offers by title; a tap on one picks it. The server has matched them to
 * the text, so the field's own filter lets each through.
 */
class MedicamentSuggestionAdapter(context: Context, private val callbacks: MedicamentSearchContract) : BaseAdapter(), Filterable {

    private val inflater = LayoutInflater.from(context)
    private var suggestions: List<MedicamentSuggestionModel> = emptyList()

    fun setSuggestions(suggestions: List<MedicamentSuggestionModel>) {
        this.suggestions = suggestions
        notifyDataSetChanged()
    }

    override fun getCount(): Int = suggestions.size

    override fun getItem(position: Int): MedicamentSuggestionModel = suggestions[position]

    override fun getItemId(position: Int): Long = suggestions[position].id

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = (convertView ?: inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false)) as TextView
        val medicament = suggestions[position]
        view.text = medicament.title
        view.setOnClickListener { callbacks.onMedicamentSelected(medicament.id, medicament.title, medicament.isHomeopathy) }
        return view
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply {
            values = suggestions
            count = suggestions.size
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) = notifyDataSetChanged()

        override fun convertResultToString(resultValue: Any?): CharSequence = (resultValue as? MedicamentSuggestionModel)?.title.orEmpty()
    }
}
