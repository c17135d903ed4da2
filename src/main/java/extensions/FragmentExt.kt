package extensions

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

fun Context.getDrawableCompat(@DrawableRes resId: Int): Drawable? = ContextCompat.getDrawable(this, resId)

/** The options menu of the fragment's activity is built again. */
fun Fragment.invalidateMenu() {
    activity?.invalidateOptionsMenu()
}

/** The fragment's string argument [key], read on first use; empty when there is none. */
fun Fragment.lazyStringArgumentOrDefault(key: String, default: String = ""): Lazy<String?> =
    lazy { arguments?.getString(key) ?: default }
