package app.maps

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the point in whatever map app handles geo: links. */
fun openMap(context: Context, latitude: Double, longitude: Double) {
    val uri = Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude")
    context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
