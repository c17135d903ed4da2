package files

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import files.R
import me.ondoc.data.models.local.LocalFileModel

/**
 * The files attached to a record, then a tile that adds one. A tap opens a file, a long tap
 * removes it.
 */
class FileRecyclerAdapter(
    private val activity: Activity,
    private val listener: FileListListener<Long>,
) : RecyclerView.Adapter<FileRecyclerAdapter.Holder>() {

    private var items: List<LocalFileModel> = emptyList()

    fun setItems(files: List<LocalFileModel>) {
        items = ArrayList(files)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(TextView(activity).apply {
        minWidth = resources.getDimensionPixelSize(R.dimen.file_tile_size)
        minHeight = resources.getDimensionPixelSize(R.dimen.file_tile_size)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val view = holder.itemView as TextView
        val file = items.getOrNull(position)
        if (file == null) {
            view.setText(R.string.add_file)
            view.setOnClickListener { listener.onAddFileClicked() }
            view.setOnLongClickListener(null)
        } else {
            view.text = file.url?.substringAfterLast('/') ?: file.id.toString()
            view.setOnClickListener { listener.onFileClicked(file.id) }
            view.setOnLongClickListener { listener.onFileDeleteClicked(file.id); true }
        }
    }

    class Holder(view: TextView) : RecyclerView.ViewHolder(view)
}
