package images

import android.widget.ImageView
import androidx.annotation.DimenRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Loads [model] (an address, uri or file) into the view, cropped to fill it when [centerCrop], with
 * corners rounded by the dimension [cornerRadius]; [errorRes] shows when it fails.
 */
fun ImageView.load(model: Any?, errorRes: Int, centerCrop: Boolean, @DimenRes cornerRadius: Int) {
    val rounded = RoundedCorners(resources.getDimensionPixelSize(cornerRadius).coerceAtLeast(1))
    Glide.with(this)
        .load(model)
        .error(errorRes)
        .let { if (centerCrop) it.transform(CenterCrop(), rounded) else it.transform(rounded) }
        .into(this)
}
