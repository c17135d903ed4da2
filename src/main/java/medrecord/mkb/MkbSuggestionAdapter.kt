package medrecord.mkb

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import me.ondoc.data.models.MkbModel

/**
 * The diagnoses a field offers, as "code: title"; a tap on one picks it. The server has matched
 * them to the text, so the field's own filter lets each through.
 */
class MkbSuggestionAdapter(context: Context, private val callbacks: MkbSearchView) : BaseAdapter(), Filterable {

    private val inflater = LayoutInflater.from(context)
    private var suggestions: List<MkbModel> = emptyList()

    fun updateSuggestions(suggestions: List<MkbModel>) {
        this.suggestions = suggestions
        notifyDataSetChanged()
    }

    override fun getCount(): Int = suggestions.size

    override fun getItem(position: Int): MkbModel = suggestions[position]

    override fun getItemId(position: Int): Long = suggestions[position].id

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = (convertView ?: inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false)) as TextView
        val mkb = suggestions[position]
        view.text = mkb.getComplexTitle()
        view.setOnClickListener { callbacks.onMkbSelected(mkb.id, mkb.getComplexTitle()) }
        return view
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply {
            values = suggestions
            count = suggestions.size
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) = notifyDataSetChanged()

        override fun convertResultToString(resultValue: Any?): CharSequence = (resultValue as? MkbModel)?.getComplexTitle().orEmpty()
    }
}
