package images

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Shows the picture at [url] cut to a circle; [fallbackRes] while it loads and when there is none. */
fun ImageView.circled(url: String?, fallbackRes: Int) {
    Glide.with(this).load(url).circleCrop().placeholder(fallbackRes).error(fallbackRes).fallback(fallbackRes).into(this)
}
