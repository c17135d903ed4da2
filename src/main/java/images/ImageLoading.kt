package images

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads [uri] into the view; the [placeholderRes] drawable shows while loading and when there is no image. */
fun ImageView.loadImage(uri: String?, placeholderRes: Int) {
    Glide.with(this).load(uri).placeholder(placeholderRes).error(placeholderRes).fallback(placeholderRes).into(this)
}

/** Loads [uri] cut to [size] (width to height) with corners of [radius] px; [placeholderRes] shows without an image. */
fun ImageView.loadRoundedImage(uri: String?, placeholderRes: Int, radius: Int, size: Pair<Int, Int>) {
    Glide.with(this).load(uri).override(size.first.coerceAtLeast(1), size.second.coerceAtLeast(1))
        .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), com.bumptech.glide.load.resource.bitmap.RoundedCorners(radius.coerceAtLeast(1)))
        .placeholder(placeholderRes).error(placeholderRes).fallback(placeholderRes).into(this)
}

/** Loads [imgUrl] cut to [overrideRadiusWidth] by [overrideRadiusHeight] px; [errorResId] shows without an image. */
fun ImageView.loadImage(imgUrl: String?, errorResId: Int, overrideRadiusWidth: Int, overrideRadiusHeight: Int) {
    Glide.with(this).load(imgUrl).override(overrideRadiusWidth.coerceAtLeast(1), overrideRadiusHeight.coerceAtLeast(1))
        .error(errorResId).fallback(errorResId).into(this)
}
