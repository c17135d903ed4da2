package app.image

import android.widget.ImageView
import images.loadImage

/** Loads the picture at [uri], showing [placeholderRes] meanwhile and where there is none. */
fun ImageView.load(uri: String?, placeholderRes: Int) = loadImage(uri, placeholderRes)
