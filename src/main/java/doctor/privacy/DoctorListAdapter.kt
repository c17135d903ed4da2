/*
 * Lists doctors for the privacy screen, binding each wrapper's model in a DoctorViewHolder and
 * handing the adapter itself to the row as its listener. Privacy and sharing events from a row are
 * forwarded to the callbacks given to the constructor, and nothing is sent when those are null.
 */
package doctor.privacy

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import me.ondoc.data.wrappers.DoctorModelWrapper
import recycler.BaseRecyclerAdapter

class DoctorListAdapter(
        context: Context,
        callbacks: DoctorPrivacyListener
) : BaseRecyclerAdapter<DoctorModelWrapper, Long>(context, callbacks), DoctorPrivacyListener {

    override fun onPrivacyChanged(doctorId: Long) {
        (callbacks as DoctorPrivacyListener?)?.onPrivacyChanged(doctorId)
    }

    override fun onSharingChanged(doctorId: Long) {
        (callbacks as DoctorPrivacyListener?)?.onSharingChanged(doctorId)
    }

    override val itemIdSelector: Function1<DoctorModelWrapper, Long> = { it.id }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Wrappers with a null model are left unbound.
        getItem(position).model?.apply {
            (holder as DoctorViewHolder).bind(this, this@DoctorListAdapter)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DoctorViewHolder.create(inflater, parent)
    }

}
