/*
 * Rebuilds a container's digital-signature block and forwards clicks on its verify button to a
 * callback. bindAll first destroys any holder stored in an existing child's tag and clears the
 * container. It then inflates at most one holder, and only for a signed model whose id is not -1
 * and that carries a file. The new holder takes its id and callbacks through setSignature and is
 * stored as its own view's tag, so the next bindAll can find and release it. A click reaches the
 * callback only while the stored id is positive.
 */
package app.ui.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.Destroyable
import binding.ViewFinder
import me.ondoc.data.models.DigitalSignatureModel
import me.ondoc.data.models.FileModel
import records.LayoutIds
import records.ResourceIds

class DigitalSignatureViewHolder(root: View) :
    RecyclerView.ViewHolder(root), Destroyable
{
    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): DigitalSignatureViewHolder {
            val root = inflater.inflate(LayoutIds.item_digital_signature_block, parent, false)
            return DigitalSignatureViewHolder(root)
        }

        fun bindAll(
            inflater: LayoutInflater,
            container: ViewGroup,
            digitalSignatureModel: DigitalSignatureModel?,
            callbacks: DigitalSignatureCallbacks
        ) {
            // Release holders of the previously shown block before rebuilding it
            for (index in 0 until container.childCount) {
                val child = container.getChildAt(index)
                val holder = child.tag
                if (holder is DigitalSignatureViewHolder) {
                    holder.destroy()
                }
            }

            container.removeAllViews()
            // A null model, an id of -1, an unsigned model, or a model without a file (checked
            // below) leaves the container empty after the clearing above.
            if (digitalSignatureModel != null && digitalSignatureModel.id != -1L && digitalSignatureModel.isSigned) {
                val file = digitalSignatureModel.file
                if (file != null) {
                    val holder = create(inflater, container)
                    bindSignature(holder, digitalSignatureModel.id, file, callbacks)

                    // Tagging the view with its holder is what lets the loop above destroy this
                    // holder on the next call.
                    holder.itemView.tag = holder
                    container.addView(holder.itemView)
                }
            }
        }

        private fun bindSignature(
            holder: DigitalSignatureViewHolder,
            digitalSignatureId: Long,
            model: FileModel,
            callbacks: DigitalSignatureCallbacks
        ) {
            holder.setSignature(digitalSignatureId, model, callbacks)
        }

        private fun handleClick(holder: DigitalSignatureViewHolder, view: View) {
            // Ids of 0 or below are dropped, so a holder that never went through setSignature (id
            // still -1) sends nothing.
            if (holder.hasValidId()) {
                holder.callbacks?.onSignatureClick(holder.digitalSignatureId)
            }
        }
    }

    private val verifyButtonBinding = ViewFinder.bindView<TextView>(this, ResourceIds.idsb_btn_verify_signature)

    private var signatureView: TextView? = null
    private var callbacks: DigitalSignatureCallbacks? = null

    private var digitalSignatureId = -1L
    private var document: FileModel? = null

    private val clickListener = View.OnClickListener { view -> handleClick(this, view) }

    private val verifySignatureButton by verifyButtonBinding

    init {
        verifySignatureButton.setOnClickListener(clickListener)
    }

    // Clears the callbacks and the button's listener, so a released holder sends no more clicks
    // and drops its reference to the callbacks.
    override fun destroy() {
        callbacks = null

        signatureView?.setOnLongClickListener(null)
        verifySignatureButton.setOnClickListener(null)
    }

    fun setSignature(
        digitalSignatureId: Long,
        document: FileModel,
        callbacks: DigitalSignatureCallbacks
    ) {
        this.digitalSignatureId = digitalSignatureId
        this.document = document
        this.callbacks = callbacks
    }

    fun hasValidId(): Boolean {
        return digitalSignatureId > 0
    }
}
