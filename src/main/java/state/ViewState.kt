package state

import android.widget.TextView

/** A form's fields by the names the server gives them in its errors: [clear] lets go of the views with the screen's. */
class ViewState(fields: Map<String, TextView>) {
    private val fields = fields.toMutableMap()

    fun clear() = fields.clear()
}
