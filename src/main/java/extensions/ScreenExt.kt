package extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.DimenRes

/** The size of the dimension [id] in whole pixels. */
fun Context.dimenPx(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

/** Opens a map app with the route to [point] (latitude to longitude). */
fun Context.openRoute(point: Pair<Double, Double>) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:${point.first},${point.second}?q=${point.first},${point.second}"))
    if (intent.resolveActivity(packageManager) != null) startActivity(intent)
}
