package app.attachments2

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.ondoc.data.models.FileModel
import recycler.AdapterCallbacks

/** A record's documents, one row each with the file's name; a tap names the file's id. */
class DocumentsAdapter(
    private val context: Context,
    private val callbacks: AdapterCallbacks<Long>,
) : RecyclerView.Adapter<DocumentsAdapter.Holder>() {

    /** A document's row: the file's id and the name shown. */
    data class Item(val id: Long, val name: String, val url: String?)

    private var items: List<Item> = emptyList()

    fun submit(items: List<Item>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(TextView(context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val view = holder.itemView as TextView
        view.text = item.name
        view.setOnClickListener { callbacks.onItemSelected(item.id) }
    }

    class Holder(view: TextView) : RecyclerView.ViewHolder(view)

    companion object {
        /** The name shown is the last part of the file's address, else its id. */
        fun mapFiles(files: List<FileModel>): List<Item> =
            files.map { Item(it.id, it.url?.substringAfterLast('/')?.takeIf(String::isNotEmpty) ?: it.id.toString(), it.url) }
    }
}
