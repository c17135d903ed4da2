/*
 * Lists a program's options in item_program_limit rows. Each row shows the option's name and, when
 * it has a remaining amount, that amount with its limit; otherwise it shows the unlimited text.
 * The base adapter holds the items and keys them by their id.
 */
package program.details.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.ondoc.patient.data.models.vm.SelroTixProgramLimitsAndOptionsViewModel
import recycler.AdapterCallbacks
import recycler.BaseRecyclerAdapter

/** A program's options: each with what is left of its limit, or "Unlimited". */
class ProgramLimitsAdapter(context: Context, callbacks: AdapterCallbacks<Unit>) :
    BaseRecyclerAdapter<SelroTixProgramLimitsAndOptionsViewModel, Unit>(context, callbacks) {

    /**
     * Each option's id serves as its stable item id.
     */
    override val itemIdSelector: Function1<SelroTixProgramLimitsAndOptionsViewModel, Long> = { it.id }

    /**
     * Every row uses the same plain holder; its text views are looked up again on each bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_program_limit, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val option = getItem(position)
        val view: View = holder.itemView
        view.findViewById<TextView>(R.id.ipl_tv_name)!!.text = option.name
        // A null remaining means the option has no limit. For example, remaining 3 with limit 5
        // fills program_limit_remaining with 3 and 5.
        view.findViewById<TextView>(R.id.ipl_tv_limit)!!.text = option.remaining
            ?.let { view.context.getString(R.string.program_limit_remaining, it, option.limit) }
            ?: view.context.getString(R.string.unlimited)
    }
}
