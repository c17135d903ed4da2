package medication.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import bindings.bindHolderView
import dates.DateParser
import dates.formatDate
import design.R as DesignR
import me.ondoc.patient.data.models.MedicamentReactionType
import me.ondoc.patient.data.models.vm.MedicinePrescriptionListViewModel
import medication.R
import ui.getString
import ui.prepareLabel
import ui.setOptionalText

class MedicinePrescriptionViewHolder private constructor(root: View) : RecyclerView.ViewHolder(root) {

    val rootContainer: ConstraintLayout by bindHolderView(R.id.icmp_root_container)
    private val nameLabel: TextView by bindHolderView(R.id.icmp_tv_name)
    private val typeLabel: TextView by bindHolderView(R.id.icmp_tv_type)
    private val periodLabel: TextView by bindHolderView(R.id.icmp_tv_period)
    val reactionView: ImageView by bindHolderView(R.id.icmp_reaction)

    private var model: MedicinePrescriptionListViewModel? = null
    private var callbacks: MedicationCallbacks? = null

    private val clickListener = View.OnClickListener {
        // Before the first bind, model is null, so a tap is ignored.
        val model = model ?: return@OnClickListener
        callbacks?.onPrescriptionSelected(model)
    }

    init {
        // The listener is attached once per holder. bind only swaps model and callbacks, so a
        // recycled holder never stacks a second listener.
        itemView.setOnClickListener(clickListener)
        nameLabel.prepareLabel()
    }

    fun updateReadState(isRead: Boolean) {
        // Both branches set a background, so a recycled row never keeps the read state of the item
        // it showed before.
        rootContainer.setBackgroundResource(
            if (isRead) android.R.color.white else DesignR.color.bg_item_unread
        )
    }

    fun bind(model: MedicinePrescriptionListViewModel, callbacks: MedicationCallbacks) {
        this.model = model
        this.callbacks = callbacks

        nameLabel.text = model.name
        typeLabel.text = getString(model.medicamentType.typeLabel)
        periodLabel.setOptionalText(formatPeriod(model = model))
        updateReadState(isRead = model.isRead)
        setReactionIcon(reactionType = model.reactionType)

        // Recomputed on every bind: with zero comments the comments view is disabled, and with one
        // or more it is enabled again on recycled rows.
        itemView.findViewById<View>(R.id.icmp_comments).isEnabled = model.commentsCount > 0
    }

    fun setReactionIcon(reactionType: MedicamentReactionType) {
        // This when covers every enum value with no else branch, so adding a
        // MedicamentReactionType value will not compile until it gets an icon.
        reactionView.setImageResource(
            when (reactionType) {
                MedicamentReactionType.CONTRAINDICATIONS -> DesignR.drawable.ic_react_contraindication
                MedicamentReactionType.UNKNOWN -> DesignR.drawable.ic_react_not_specified
                MedicamentReactionType.NO_EFFECT -> DesignR.drawable.ic_rect_no_reaction
                MedicamentReactionType.SIDE_EFFECT -> DesignR.drawable.ic_react_dislike
                MedicamentReactionType.SUCCESS -> DesignR.drawable.ic_react_like
            }
        )
    }

    // Builds "start - end" from whichever dates are present, or null when neither is
    fun formatPeriod(model: MedicinePrescriptionListViewModel): String? {
        val startDateStr = DateParser.parse(model.startDate)?.formatDate()
        val endDateStr = DateParser.parse(model.endDate)?.formatDate()

        // A date that fails to parse counts as absent, so two unparseable dates give null and
        // setOptionalText receives no period.
        if (startDateStr.isNullOrEmpty() && endDateStr.isNullOrEmpty()) {
            return null
        }

        val sb = StringBuffer()
        if (!startDateStr.isNullOrEmpty()) {
            sb.append(startDateStr)
        }
        // The " - " separator is added only when both dates are present. If only the end date
        // exists, the result is just that date, with no leading dash.
        if (!startDateStr.isNullOrEmpty() && !endDateStr.isNullOrEmpty()) {
            sb.append(" ").append("-").append(" ")
        }
        if (!endDateStr.isNullOrEmpty()) {
            sb.append(endDateStr)
        }
        return sb.toString()
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): MedicinePrescriptionViewHolder {
            // attachToRoot is false because RecyclerView attaches the item view itself; parent is
            // passed only so the layout params are resolved.
            val view: View = inflater.inflate(
                R.layout.item_completed_medicine_prescription,
                parent,
                false
            )
            return MedicinePrescriptionViewHolder(view)
        }
    }
}
