/*
 * Binds program clinic groups into list rows keyed by their id, with the adapter itself passed to
 * each row as its callbacks.
 */
package company

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import me.ondoc.data.models.ProgramClinicGroupModel
import recycler.BaseRecyclerAdapter

open class ClinicGroupAdapter(context: Context, callbacks: ClinicGroupCallbacks) : BaseRecyclerAdapter<ProgramClinicGroupModel, Long>(context, callbacks), ClinicGroupCallbacks {

    override val itemIdSelector: (ProgramClinicGroupModel) -> Long = { it.id }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as ClinicGroupItemViewHolder).bindProgramClinicGroup(item, this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ClinicGroupItemViewHolder.create(inflater, parent)
    }
}
