package app.ui.images

import android.widget.ImageView
import images.loadImage as loadInto

/** images' loading of [uri] with a placeholder, under the name the record details import. */
fun ImageView.loadImage(uri: String?, placeholderRes: Int) = loadInto(uri, placeholderRes)
