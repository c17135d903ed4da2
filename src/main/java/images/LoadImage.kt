package images

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener

/**
 * Loads [url] into the view; [fallbackRes] shows when the load fails or the url is empty.
 */
fun ImageView.load(url: String?, fallbackRes: Int, listener: RequestListener<Drawable>? = null) {
    Glide.with(this)
        .load(url?.takeIf { it.isNotEmpty() })
        .error(fallbackRes)
        .fallback(fallbackRes)
        .listener(listener)
        .into(this)
}
