package app.clinic.search

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.ondoc.data.wrappers.ClinicModelWrapper
import recycler.AdapterCallbacks
import recycler.Processor
import recycler.SelectionMode

/** The host of a clinic list whose rows start a clinic's chat when picked. */
interface WelsaVioHost : AdapterCallbacks<Long> {
    fun startClinicChat(clinicId: Long)
}

/**
 * The clinics found: name, and address (with the subways when [showSubways] and a city is
 * picked); a tapped row is picked by its clinic id.
 */
class WelsaVioAdapter(
    context: Context,
    private val selectionMode: SelectionMode,
    private val showSubways: Boolean,
    host: WelsaVioHost,
) : Processor<ClinicModelWrapper, Long>(context, host) {

    private var cityId: Long = -1L

    override val itemIdSelector: (ClinicModelWrapper) -> Long = { it.id }

    fun setCityId(cityId: Long) {
        this.cityId = cityId
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val clinic = getItem(position)
        holder.itemView.findViewById<TextView>(android.R.id.text1)!!.text = clinic.name
        val subways = clinic.subways.takeIf { showSubways && cityId != -1L && !it.isNullOrEmpty() }
        holder.itemView.findViewById<TextView>(android.R.id.text2)!!.text =
            listOfNotNull(clinic.address, subways).joinToString(", ")
        holder.itemView.isActivated = selectionMode != SelectionMode.NONE && clinic.id in selectedItems
        holder.itemView.setOnClickListener { onItemSelected(clinic.id) }
    }
}
