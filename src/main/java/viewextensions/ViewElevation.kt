package viewextensions

import android.view.View
import androidx.annotation.DimenRes
import androidx.core.view.ViewCompat

/** Lifts the view by the dimension [elevationRes]. */
fun View.setElevation(@DimenRes elevationRes: Int) {
    ViewCompat.setElevation(this, resources.getDimension(elevationRes))
}
