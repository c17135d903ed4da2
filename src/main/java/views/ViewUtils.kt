package views

import android.view.View
import android.widget.CompoundButton
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import bindings.bindView
import kotlin.properties.ReadOnlyProperty

/** The fragment's view with [id] ([bindView] under this name). */
fun <V : View> Fragment.viewProperty(@IdRes id: Int): ReadOnlyProperty<Fragment, V> = bindView(id)

fun View.show() {
    visibility = View.VISIBLE
}

/** Hides the view, leaving no space. */
fun View.hide() {
    visibility = View.GONE
}

/** Hides the view, leaving no space ([hide] under this name). */
fun View.gone() = hide()

fun View.setBottomPadding(padding: Int) {
    setPadding(paddingLeft, paddingTop, paddingRight, padding)
}

/** The text [id] in the row's context. */
fun RecyclerView.ViewHolder.getString(@StringRes id: Int): String = itemView.context.getString(id)

object ViewUtils {
    /** Lifts [view] above the list that scrolls under it, as high as an action bar (4 dp). */
    fun applyLiftOnScrollElevation(view: View) {
        view.elevation = 4 * view.resources.displayMetrics.density
    }

    /** Checks or unchecks [button] without telling [listener], which stays its listener. */
    fun setChecked(button: CompoundButton, checked: Boolean, listener: CompoundButton.OnCheckedChangeListener) {
        button.setOnCheckedChangeListener(null)
        button.isChecked = checked
        button.setOnCheckedChangeListener(listener)
    }
}
