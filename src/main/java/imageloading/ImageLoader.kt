package imageloading

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

/** Loads pictures from the server into image views. */
object ImageLoader {
    /** Shows the picture at [uri] in [view]; [placeholderRes] while it loads, and when there is none. */
    fun load(view: ImageView, uri: String?, @DrawableRes placeholderRes: Int) {
        Glide.with(view).load(uri).placeholder(placeholderRes).error(placeholderRes).into(view)
    }
}
