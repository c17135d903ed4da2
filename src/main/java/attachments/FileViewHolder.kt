package attachments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.ondoc.data.models.FileModel
import recycler.AdapterCallbacks

/** An attached file's row: its name; a tap hands the file's id to the callbacks. */
class FileViewHolder private constructor(view: TextView) : RecyclerView.ViewHolder(view) {

    fun bind(file: FileModel, callbacks: AdapterCallbacks<Long>) {
        (itemView as TextView).text = file.url?.substringAfterLast('/') ?: file.id.toString()
        itemView.setOnClickListener { callbacks.onItemSelected(file.id) }
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): FileViewHolder = FileViewHolder(TextView(inflater.context))
    }
}

/** A picture's row: the file row. */
typealias ActionSource = FileViewHolder
