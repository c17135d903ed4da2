package app.android.ext

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import me.ondoc.patient.core.navigation.Destination

/** The result code of a screen that did what it was opened for. */
const val requestCodeSuccessResult: Int = Activity.RESULT_OK

fun Fragment.getDimensionPixelSize(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

fun Activity.getStatusBarHeight(): Int = app.android.util.getStatusBarHeight(this)

/** The status bar's height, which a screen drawn under it (translucent) leaves free. */
fun Activity.getStatusbarHeight(): Int = getStatusBarHeight()

/** Whether the activity draws under a translucent status bar. */
val Activity.isActivityTranslucent: Boolean
    get() = window.attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS != 0

fun Fragment.setToolbarTitle(title: CharSequence) {
    (activity as? AppCompatActivity)?.supportActionBar?.title = title
}

/** Tints the text's drawables (start, top, end, bottom) with the colour [colorRes]. */
fun TextView.tintCompoundDrawables(@ColorRes colorRes: Int) {
    TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)))
}

/** [setResultHandler] for the screen [owner] shows. */
@Suppress("UNUSED_PARAMETER")
fun Fragment.setResultHandler(owner: Any, onResult: (Int, Intent?, Destination) -> Unit) = setResultHandler(onResult)
