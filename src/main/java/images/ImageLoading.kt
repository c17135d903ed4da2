package images

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads [uri] into the view; the [placeholderRes] drawable shows while loading and when there is no image. */
fun ImageView.loadImage(uri: String?, placeholderRes: Int) {
    Glide.with(this).load(uri).placeholder(placeholderRes).error(placeholderRes).fallback(placeholderRes).into(this)
}
