/*
 * View holder for the footer row that offers to add a new med record. It inflates the add-button
 * layout and sets the button text from the record type on bind. Clicks are reported to the
 * callbacks it was last bound with.
 */
package medrecord.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.common.Destroyable2
import listeners.AddCallbacks
import me.ondoc.data.models.MedRecordType
import me.ondoc.patient.data.models.getAddNewTitle
import uikit.R
import bindings.bindView
import extensions.context

class AddIndicatorViewHolder(
    root: View,
) : RecyclerView.ViewHolder(root), Destroyable2 {

    companion object Factory {

        fun create(inflater: LayoutInflater, parent: ViewGroup): AddIndicatorViewHolder {
            val root = inflater.inflate(R.layout.item_add_indicator, parent, false)
            return AddIndicatorViewHolder(root)
        }
    }

    private val button: Button by bindView(id = R.id.btn_add)

    var callbacks: AddCallbacks? = null
        private set

    init {
        // fails early when the button has no layout params
        button.layoutParams as ViewGroup.LayoutParams
        button.setOnClickListener(this::onAddClicked)
    }

    /**
     * Once the callbacks are dropped, a later click reaches no one.
     */
    override fun destroy() {
        callbacks = null
    }

    fun bind(medRecordType: MedRecordType, callbacks: AddCallbacks) {
        this.callbacks = callbacks

        val title = medRecordType.getAddNewTitle(context)
        button.text = title
    }

    /**
     * Does nothing when the holder was never bound or was destroyed, because callbacks is then
     * null.
     */
    private fun onAddClicked(view: View) {
        callbacks?.onAddRequested()
    }
}
