/*
 * Turns drawable resources into map marker icons, and gives a view binding's root context as a
 * property.
 */
package app.ui

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.viewbinding.ViewBinding
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/** Markers' icons from drawables. */
object BitmapDescriptors {
    /**
     * When toBitmap gives null for the drawable, the map's default marker is returned, so a marker
     * still gets an icon.
     */
    fun fromResource(context: Context, @DrawableRes iconId: Int): BitmapDescriptor =
        context.toBitmap(iconId) ?: BitmapDescriptorFactory.defaultMarker()
}

/** The context of a binding's views. */
val ViewBinding.context: Context get() = root.context
