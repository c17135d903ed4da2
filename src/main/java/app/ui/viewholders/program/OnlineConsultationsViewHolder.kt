package app.ui.viewholders.program

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import drabebex.LayoutIds
import drabebex.ResourceIds

/** What the online consultations row reports. */
interface OnlineConsultationsViewHolderCallbacks {
    /** The doctors who consult online are asked for. */
    fun onShowDoctorsClick()
}

/** The telemed list's online consultations row (8806): its button shows the doctors online. */
class OnlineConsultationsViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    companion object {
        fun create(context: Context, parent: ViewGroup): OnlineConsultationsViewHolder =
            OnlineConsultationsViewHolder(LayoutInflater.from(context).inflate(LayoutIds.item_online_consultations, parent, false))
    }

    private val showDoctorsButton: View = root.findViewById<View>(ResourceIds.ioc_btn_show_doctors)!!

    fun bind(callbacks: OnlineConsultationsViewHolderCallbacks) {
        showDoctorsButton.setOnClickListener { callbacks.onShowDoctorsClick() }
    }
}
