package me.ondoc.platform.ui.widgets.navview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import imageloading.ImageLoader
import navigation.ActionListener

/**
 * The signed-in user's header: avatar and name. A tap on it is the header's action; when the
 * account has several users, the switch mark beside the name cancels to the user picker.
 */
class NavDrawerHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val avatarView = ImageView(context)
    private val nameView = TextView(context)
    private val switchView = TextView(context)
    private var callbacks: ActionListener? = null

    /** Builds the header's views; call once, before the other setters. */
    fun setUp() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        val avatarSize = (48 * resources.displayMetrics.density).toInt()
        addView(avatarView, LayoutParams(avatarSize, avatarSize))
        nameView.setPadding(padding, 0, padding, 0)
        nameView.textSize = 18f
        addView(nameView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        switchView.text = "\u25BE"
        switchView.textSize = 20f
        addView(switchView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        setOnClickListener { callbacks?.onAction() }
        switchView.setOnClickListener { callbacks?.onCancel() }
    }

    /** Shows the switch mark only when there are users to switch to. */
    fun setSwitchable(isSwitchable: Boolean) {
        switchView.visibility = if (isSwitchable) VISIBLE else GONE
    }

    /** [sex] picks the placeholder: 2 for a woman, any other value for a man or unknown. */
    fun setAvatar(uri: String, sex: Int?) {
        val placeholder = if (sex == 2) R.drawable.uikit_ic_doctor_female else R.drawable.ic_avatar
        ImageLoader.load(avatarView, uri.ifEmpty { null }, placeholder)
    }

    fun setName(name: String) {
        nameView.text = name
    }

    fun setCallbacks(callbacks: ActionListener?) {
        this.callbacks = callbacks
    }

    /** The header's row is gone: taps reach no one. */
    fun destroy() {
        callbacks = null
    }
}
