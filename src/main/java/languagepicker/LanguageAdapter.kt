/*
 * Shows LanguageItems as the platform's single-choice rows; ListAdapter diffs each submitted list
 * by language code, and a row's check mark is read from the repository at bind time, not from the
 * item's isSelected.
 */
package languagepicker

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import languagedata.LanguageRepository
import languagemodel.LanguageItem
import listui.ListType

/** The languages, each a checkable row; a tap goes to [listener]. */
class LanguageAdapter(
    context: Context,
    private val listType: ListType,
    private val listener: LanguageListener,
    private val repository: LanguageRepository,
) : ListAdapter<LanguageItem, LanguageAdapter.Holder>(Diff) {

    private val inflater = LayoutInflater.from(context)

    class Holder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)

    /**
     * The platform layout's root is a CheckedTextView, which the cast relies on.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.view.text = item.title
        // A single-choice list marks the language in use.
        holder.view.isChecked = listType == ListType.SINGLE && item.code == repository.selectedCode()
        // Each bind replaces the listener, so a click reports the item currently in that row.
        holder.view.setOnClickListener { listener.onLanguageClick(item) }
    }

    private object Diff : DiffUtil.ItemCallback<LanguageItem>() {
        /**
         * Matching by code lets a changed title or flag rebind the same row instead of replacing
         * it.
         */
        override fun areItemsTheSame(oldItem: LanguageItem, newItem: LanguageItem) = oldItem.code == newItem.code
        override fun areContentsTheSame(oldItem: LanguageItem, newItem: LanguageItem) = oldItem == newItem
    }
}
