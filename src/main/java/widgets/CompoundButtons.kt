package widgets

import android.widget.CompoundButton

/** Sets the button to [switch] without telling [listener], which is then put back. */
fun CompoundButton.setCheckedQuietly(switch: Boolean, listener: CompoundButton.OnCheckedChangeListener?) {
    setOnCheckedChangeListener(null)
    isChecked = switch
    setOnCheckedChangeListener(listener)
}
