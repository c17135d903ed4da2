package imageloading

import android.widget.ImageView
import images.loadImage as load

/** Loads [uri] into the view, [placeholderRes] shown meanwhile and on failure. */
fun ImageView.loadImage(uri: String?, placeholderRes: Int) = load(uri, placeholderRes)
