/*
 * Lists ProgramModel rows with stable ids; ProgramViewHolder binds each one with the click
 * callback.
 */
package app.selrotix

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import me.ondoc.data.models.ProgramModel
import recycler.StableIdAdapter

/** The programs the patient can have; a tapped one goes to [onProgramClick]. */
class ProgramsAdapter(
    context: Context,
    private val onProgramClick: (ProgramModel) -> Unit,
) : StableIdAdapter<ProgramModel>(context) {

    /**
     * The model's id is the row's stable id.
     */
    override val itemIdSelector: (ProgramModel) -> Long = { it.id }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ProgramViewHolder.create(inflater, parent)

    /**
     * Casts every holder to ProgramViewHolder, the only kind onCreateViewHolder makes.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ProgramViewHolder).bind(getItem(position), onProgramClick)
    }
}
