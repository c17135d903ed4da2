/*
 * Binds one ProgramModel into a program row: create inflates the row layout, and bind fills the
 * circular thumbnail and the title, then sends row taps to the given lambda.
 */
package app.selrotix

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bindings.bindView
import imageloading.loadCircle
import me.ondoc.data.models.ProgramModel
import me.ondoc.patient.data.models.getThumbUri
import patientui.R
import uikit.R as UiKitR

class ProgramViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val imageView: ImageView by bindView(R.id.idop_image)
    private val titleView: TextView by bindView(R.id.idop_tv_title)

    fun bind(program: ProgramModel, callbacks: ((ProgramModel) -> Unit)?) {
        imageView.loadCircle(program.image?.getThumbUri(), -1, cornerRadiusRes = UiKitR.dimen.margin_three_quarters)
        titleView.text = program.name

        // Set on each bind, so a recycled row drops its old listener and reports the program it
        // now shows. With null callbacks the tap does nothing.
        itemView.setOnClickListener { callbacks?.invoke(program) }
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): ProgramViewHolder {
            // attachToRoot is false because RecyclerView attaches the row itself.
            val itemView = inflater.inflate(R.layout.item_doctors_online_program, parent, false)
            return ProgramViewHolder(itemView)
        }
    }
}
