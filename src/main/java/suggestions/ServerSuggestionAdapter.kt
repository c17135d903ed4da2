/*
 * Feeds a text field's drop-down with suggestions that are matched elsewhere. A subclass passes
 * each new list to show, which redraws the drop-down, and gives each item's title, id and pick
 * action through its three hooks. The filter the field runs hands back the current list unchanged
 * and turns a picked item back into text through titleOf.
 */
package suggestions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

/**
 * The suggestions a field offers, each shown by its [titleOf]; a tap on one picks it. The server
 * has matched them to the text, so the field's own filter lets each through.
 */
abstract class ServerSuggestionAdapter<T : Any>(context: Context, private val type: Class<T>) : BaseAdapter(), Filterable {

    private val inflater = LayoutInflater.from(context)
    private var suggestions: List<T> = emptyList()

    protected abstract fun titleOf(item: T): String

    protected abstract fun idOf(item: T): Long

    protected abstract fun onPicked(item: T)

    protected fun show(suggestions: List<T>) {
        this.suggestions = suggestions
        notifyDataSetChanged()
    }

    override fun getCount(): Int = suggestions.size

    override fun getItem(position: Int): T = suggestions[position]

    override fun getItemId(position: Int): Long = idOf(suggestions[position])

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses the recycled row when one is given; the cast holds because rows come only from
        // the one-line dropdown layout.
        val view = (convertView ?: inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false)) as TextView
        val item = suggestions[position]
        view.text = titleOf(item)
        view.setOnClickListener { onPicked(item) }
        return view
    }

    override fun getFilter(): Filter = object : Filter() {
        // The typed text is ignored: the result is whatever list show last set.
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply {
            values = suggestions
            count = suggestions.size
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) = notifyDataSetChanged()

        // Anything not of the adapter's item type becomes empty text.
        override fun convertResultToString(resultValue: Any?): CharSequence =
            if (type.isInstance(resultValue)) titleOf(type.cast(resultValue)!!) else ""
    }
}
