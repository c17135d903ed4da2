/*
 * Shows the patient's programs as two kinds of rows in one list: a row for each program and a
 * certificate row. Each item names its own view type, and the adapter inflates the matching
 * layout. Binding wires each row's buttons to PersonalProgramsCallbacks.
 */
package app.selrotix

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import patientui.R
import recycler.BaseRecyclerAdapter
import recycler.TypedItem

/** The patient's program [programId] ([name]), with the consultation types it gives. */
class PersonalProgramItem(
    val programId: Long,
    val name: String?,
    val companyId: Long?,
    val availableConsultationTypes: List<String>,
) : TypedItem {
    override val id: Long get() = programId
    override val viewType: Int get() = PersonalProgramsAdapter.PROGRAM
}

/** The row that activates a program's certificate. */
object ActivateCertificateItem : TypedItem {
    /**
     * A fixed id, so the certificate row keeps the same stable id across reloads.
     */
    override val id: Long get() = -1L
    override val viewType: Int get() = PersonalProgramsAdapter.ACTIVATE_CERTIFICATE
}

/**
 * The patient's programs: each row offers the program's doctor on duty and its doctors; the last
 * row activates a certificate.
 */
class PersonalProgramsAdapter(
    context: Context,
    callbacks: PersonalProgramsCallbacks,
) : BaseRecyclerAdapter<TypedItem, Unit>(context, callbacks) {

    override val idSelector: (TypedItem) -> Long? = { it.id }

    /**
     * The view type comes from the item, which ties PROGRAM and ACTIVATE_CERTIFICATE rows to the
     * branches of onCreateViewHolder.
     */
    override fun getViewType(position: Int): Int = getItem(position).viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        PROGRAM -> object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_personal_program, parent, false)) {}
        ACTIVATE_CERTIFICATE -> object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_activate_certificate, parent, false)) {}
        else -> throw IllegalArgumentException("Unexpected view type: $viewType")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The callbacks may be null (each call uses ?.), and then taps do nothing.
        val callbacks = callbacksAs<PersonalProgramsCallbacks>()
        val root = holder.itemView
        when (val item = getItem(position)) {
            is PersonalProgramItem -> {
                // !! throws if the inflated program layout lacks one of these views.
                root.findViewById<TextView>(R.id.ipp_tv_title)!!.text = item.name
                root.findViewById<View>(R.id.ipp_btn_doctor_on_duty)!!.setOnClickListener { callbacks?.startDoctorOnDuty(item.programId) }
                root.findViewById<View>(R.id.ipp_btn_doctors)!!.setOnClickListener {
                    callbacks?.openProgramDoctors(item.companyId, item.programId, item.availableConsultationTypes)
                }
                // The row's own tap reports Unit, the adapter's item-click value type.
                root.setOnClickListener { callbacks?.onItemClick(Unit) }
            }
            else -> root.setOnClickListener { callbacks?.onActivateCertificateClick() }
        }
    }

    /**
     * The two view types are told apart only by value, so they must stay distinct.
     */
    companion object {
        const val PROGRAM = 8810
        const val ACTIVATE_CERTIFICATE = 8811
    }
}
