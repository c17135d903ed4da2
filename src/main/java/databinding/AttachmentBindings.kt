/*
 * Binds five attachment layouts: the add tile, a file row, the strip of pictures, a picture tile
 * and an uploading picture's placeholder. Every class follows one pattern: inflate builds its
 * layout and hands the result to bind, and bind pulls each child by id into a typed field, so
 * these two calls are the only ways to create an instance. FileItemBinding and ImageItemBinding
 * are other names for FileBinding and ImageBinding, not separate types.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** View binding of layout/item_add_file: the add tile of an attachment list. */
class AddFileBinding private constructor(private val rootView: View, val addFile: TextView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.item_add_file, parent, attachToParent))

        /**
         * Throws IllegalArgumentException from requireViewById if the view has no add_file child.
         */
        fun bind(view: View) = AddFileBinding(view, ViewCompat.requireViewById(view, R.id.add_file))
    }
}

/** View binding of layout/item_file: a document's (or an uploading document's) row. */
class FileBinding private constructor(
    private val rootView: View,
    val ivFileType: ImageView,
    val progress: ProgressBar,
    val ivDeleteFile: ImageView,
    val tvFileName: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.item_file, parent, attachToParent))

        /**
         * The four ids are read in constructor order. ivFileType and ivDeleteFile are both
         * ImageViews, so swapping their lines would still compile and would silently swap the
         * icons.
         */
        fun bind(view: View) = FileBinding(
            view,
            ViewCompat.requireViewById(view, R.id.iv_file_type),
            ViewCompat.requireViewById(view, R.id.progress),
            ViewCompat.requireViewById(view, R.id.iv_delete_file),
            ViewCompat.requireViewById(view, R.id.tv_file_name),
        )
    }
}

/**
 * Same class as FileBinding, so either name works in signatures and type checks.
 */
typealias FileItemBinding = FileBinding

/** View binding of layout/item_files: the pictures' strip. */
class FilesBinding private constructor(private val rootView: View, val files: RecyclerView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.item_files, parent, attachToParent))

        /**
         * Only finds the RecyclerView; it sets no adapter and no layout manager.
         */
        fun bind(view: View) = FilesBinding(view, ViewCompat.requireViewById(view, R.id.files))
    }
}

/** View binding of layout/item_image: a picture's tile. */
class ImageBinding private constructor(
    private val rootView: View,
    val ivThumb: ImageView,
    val ivDeleteFile: ImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.item_image, parent, attachToParent))

        /**
         * Only the argument order keeps ivThumb and ivDeleteFile apart, because the two share a
         * type.
         */
        fun bind(view: View) = ImageBinding(
            view,
            ViewCompat.requireViewById(view, R.id.iv_thumb),
            ViewCompat.requireViewById(view, R.id.iv_delete_file),
        )
    }
}

/**
 * Alias of ImageBinding; it adds no separate type.
 */
typealias ImageItemBinding = ImageBinding

/** View binding of layout/item_micro_placeholder: an uploading picture's tile. */
class MicroPlaceholderBinding private constructor(private val rootView: View, val placeholder: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.item_micro_placeholder, parent, attachToParent))

        /**
         * placeholder is typed as a plain View, so a view of any class under that id binds.
         */
        fun bind(view: View) = MicroPlaceholderBinding(view, ViewCompat.requireViewById(view, R.id.placeholder))
    }
}
