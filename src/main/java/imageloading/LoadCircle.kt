package imageloading

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Loads [uri] into the view with corners rounded by [cornerRadiusRes]; [placeholderRes] -1 shows none. */
fun ImageView.loadCircle(uri: String?, placeholderRes: Int, cornerRadiusRes: Int) {
    val request = Glide.with(this).load(uri).transform(RoundedCorners(resources.getDimensionPixelSize(cornerRadiusRes).coerceAtLeast(1)))
    (if (placeholderRes == -1) request else request.placeholder(placeholderRes).error(placeholderRes)).into(this)
}
