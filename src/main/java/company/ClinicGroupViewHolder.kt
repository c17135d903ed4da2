/*
 * Fills a clinic group row from either a plain clinic group or a program clinic group, showing
 * avatar, name and either an address or a branch count. Each bind stores the group id and
 * callbacks, which the shared click listener reads when the row is tapped. destroy undoes that
 * wiring so a recycled or released row stops reporting clicks.
 */
package company

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.Destroyable2
import core.DrawableRes
import core.PluralsRes
import images.loadImage
import me.ondoc.data.models.ClinicGroupModel
import me.ondoc.data.models.ProgramClinicGroupModel
import me.ondoc.patient.data.models.getThumbUri
import ui.ResourceIds
import views.ViewFinder

abstract class ClinicGroupViewHolder(root: View) : RecyclerView.ViewHolder(root), Destroyable2 {

    private val avatarView: ImageView by ViewFinder.bindView(this, ResourceIds.ic_iv_avatar)
    private val connectedStatusView: View by ViewFinder.bindView(this, ResourceIds.ic_view_connected_status)
    val nameView: TextView by ViewFinder.bindView(this, ResourceIds.ic_tv_clinic_name)
    val addressView: TextView by ViewFinder.bindView(this, ResourceIds.ic_tv_clinic_address)

    /**
     * The lambda reads callbacks and clinicGroupId at click time, so it always reports the most
     * recent bind.
     */
    val clickListener = View.OnClickListener { callbacks?.onItemSelected(clinicGroupId) }

    var callbacks: ClinicGroupCallbacks? = null
    /**
     * Stays at -1 until a bind call sets a real id.
     */
    var clinicGroupId: Long = -1

    fun bind(model: ClinicGroupModel, callbacks: ClinicGroupCallbacks) {
        this.clinicGroupId = model.id
        this.callbacks = callbacks
        loadAvatar(model.image?.getThumbUri())
        setName(model.name)
        // Exactly one clinic shows its street address; any other count, including 0, shows a
        // pluralised branch count, e.g. 3 formats the branches plural with 3.
        if (model.clinicsCount == 1) {
            showAddress(model.address)
        } else {
            showAddress(addressView.context.resources.getQuantityString(PluralsRes.branches, model.clinicsCount, model.clinicsCount))
        }
    }

    /**
     * Clearing both callbacks and the click listener means a later tap on this view reaches no
     * callbacks.
     */
    override fun destroy() {
        this.callbacks = null
        itemView.setOnClickListener(null)
    }

    private fun loadAvatar(uri: String?) {
        avatarView.loadImage(uri, DrawableRes.ic_stub_clinic)
    }

    private fun setName(name: String?) {
        nameView.text = name
    }

    fun bindProgramClinicGroup(model: ProgramClinicGroupModel, callbacks: ClinicGroupCallbacks) {
        this.clinicGroupId = model.id
        this.callbacks = callbacks
        loadAvatar(model.clinicGroup?.image?.getThumbUri())
        setName(model.clinicGroup?.name)
        // A null clinicGroup makes this comparison false, so the plural branch with a count of 0
        // is used.
        if (model.clinicGroup?.clinicsCount == 1) {
            showAddress(model.clinicGroup?.address)
        } else {
            showAddress(addressView.context.resources.getQuantityString(PluralsRes.branches, model.clinicGroup?.clinicsCount ?: 0, model.clinicGroup?.clinicsCount ?: 0))
        }
    }

    private fun showAddress(address: String?) {
        addressView.text = address
    }

}
