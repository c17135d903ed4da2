package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/**
 * Converts a Drawable resource to a BitmapDescriptor for use with Google Maps markers.
 *
 * @param iconId The drawable resource ID to convert
 * @return BitmapDescriptor for the drawable, or null if the drawable cannot be loaded
 */
fun Context.toBitmap(@DrawableRes iconId: Int): BitmapDescriptor? {
    // Returns null when the drawable resource cannot be loaded.
    return ContextCompat.getDrawable(this, iconId)
        ?.let { drawable ->
            val pair = drawable.intrinsicWidth to drawable.intrinsicHeight
            // The drawable needs a positive intrinsic size. Drawables without one report -1, and
            // createBitmap rejects non-positive sizes.
            val (width, height) = pair
            if (width <= 0 || height <= 0) return@let null
            // Bounds must be set before draw, because the default empty bounds draw nothing.
            drawable.setBounds(0, 0, width, height)

            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                .also { drawable.draw(Canvas(it)) }
                .let(BitmapDescriptorFactory::fromBitmap)
        }
}
