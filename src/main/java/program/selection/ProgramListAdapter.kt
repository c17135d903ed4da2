/*
 * Lists programs in ProgramViewHolder rows. Each row binds the wrapper's model, and a tap hands
 * the wrapper to the base adapter's onItemSelected. Rows are keyed by the program id.
 */
package program.selection

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.selrotix.ProgramViewHolder
import me.ondoc.data.wrappers.ProgramModelWrapper
import recycler.AdapterCallbacks
import recycler.BaseRecyclerAdapter

/** The programs' rows ([ProgramViewHolder]); a tapped row reports its program. */
class ProgramListAdapter(context: Context, callbacks: AdapterCallbacks<ProgramModelWrapper>) :
    BaseRecyclerAdapter<ProgramModelWrapper, ProgramModelWrapper>(context, callbacks) {

    override val itemIdSelector: Function1<ProgramModelWrapper, Long> = { it.id }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ProgramViewHolder.create(inflater, parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val wrapper = getItem(position)
        // A wrapper without a model gets no bind and no tap handler.
        wrapper.model?.let { (holder as ProgramViewHolder).bind(it) { onItemSelected(wrapper) } }
    }
}
