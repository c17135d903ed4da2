package app.ui.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.R
import me.ondoc.data.models.DigitalSignatureModel

interface DigitalSignatureCallbacks {
    fun onSignatureClick(digitalSignatureId: Long)
}

/** The row that tells a record is signed digitally; a tap asks what to open. */
class DigitalSignatureViewHolder(val itemView: TextView) {

    fun bind(model: DigitalSignatureModel, callbacks: DigitalSignatureCallbacks) {
        itemView.text = itemView.context.getString(R.string.digital_signature_signed, model.signerName.orEmpty())
        itemView.setOnClickListener { callbacks.onSignatureClick(model.id) }
    }

    companion object {
        /** Puts the signature's row into [container] (replacing an earlier one), none for a null [model]. */
        fun bindAll(inflater: LayoutInflater, container: ViewGroup, model: DigitalSignatureModel?, callbacks: DigitalSignatureCallbacks) {
            (0 until container.childCount).map(container::getChildAt).filter { it.tag is DigitalSignatureViewHolder }.forEach(container::removeView)
            if (model == null) return
            val holder = DigitalSignatureViewHolder(TextView(inflater.context))
            holder.itemView.tag = holder
            holder.bind(model, callbacks)
            container.addView(holder.itemView)
        }
    }
}
