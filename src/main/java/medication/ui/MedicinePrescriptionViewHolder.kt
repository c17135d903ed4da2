/*
 * Binds one prescription to a RecyclerView row, built from either the active or the completed
 * layout by the companion factory. Both bind overloads store the model and callbacks that the
 * click listeners read, so every click does nothing until a bind has run. The active bind fills a
 * horizontal container with intake-time chips that fit the screen width, or with one state
 * message. The completed bind fills period, reaction icon, read background and comments state.
 * Holders are reused, so each bind overwrites what the previous model set.
 */
package medication.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.getColorCompat
import app.android.ext.dimensionPixelSize
import app.resources.ColorIds
import app.ui.util.dpToPx
import bindings.bindView
import common.Dimens
import dates.DateParser
import dates.formatDate
import design.R as DesignR
import widgets.setOptionalText
import me.ondoc.patient.data.models.MedicamentReactionType
import common.Strings
import app.core.DateUtils
import extensions.context
import extensions.ellipsizeEnd
import extensions.resources
import viewext.setVisible
import extensions.string
import me.ondoc.patient.data.models.MedicationStatus
import me.ondoc.patient.data.models.getListBackgroundRes
import me.ondoc.patient.data.models.vm.MedicinePrescriptionListViewModel
import medicines.LayoutIds
import medicines.ResourceIds
import theme.ColorAttrs

/**
 * A prescription's row: an active one with its intakes ([bind] with canAdd), or, when [completed],
 * an archived one with its period, reaction and read state (the archive's [bind]).
 */
class MedicinePrescriptionViewHolder(root: View, private val completed: Boolean = false) : RecyclerView.ViewHolder(root) {

    companion object ViewHolderFactory {

        /**
         * Active rows use the default completed = false, which wires the plus button and progress
         * drawable in init.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup): MedicinePrescriptionViewHolder =
            MedicinePrescriptionViewHolder(inflater.inflate(LayoutIds.item_active_medicine_prescription, parent, false))

        fun createCompleted(inflater: LayoutInflater, parent: ViewGroup): MedicinePrescriptionViewHolder {
            val view: View = inflater.inflate(
                LayoutIds.item_completed_medicine_prescription,
                parent,
                false
            )
            return MedicinePrescriptionViewHolder(view, completed = true)
        }
    }

    //region Компоненты

    private val rootContainer by bindView<ConstraintLayout>(ResourceIds.iamp_root_container)
    private val nameLabel by bindView<TextView>(ResourceIds.iamp_tv_name)
    val typeLabel by bindView<TextView>(ResourceIds.iamp_tv_type)
    private val plusButton by bindView<ImageView>(ResourceIds.iamp_iv_plus)
    val dailyProgressView by bindView<ImageView>(ResourceIds.iamp_progress)
    val infinityView by bindView<ImageView>(ResourceIds.iamp_iv_infinity)
    val container by bindView<LinearLayout>(ResourceIds.container)
    val medicationIntakeExample by bindView<TextView>(ResourceIds.iamp_tv_example_medication_intake)
    private val periodLabel by bindView<TextView>(ResourceIds.icmp_tv_period)
    val reactionView by bindView<ImageView>(ResourceIds.icmp_reaction)

    //endregion

    private var model: MedicinePrescriptionListViewModel? = null
    private var callbacks: MedicationCallbacks? = null
    private val halfMargin by lazy { context.dimensionPixelSize(Dimens.margin_half) }

    /**
     * Created once per holder and attached in init; the active bind only updates its percentage.
     */
    private val progressDrawable = ProgressDrawable(context, ColorAttrs.accent, ColorIds.disable)

    /**
     * Ignores clicks until bind has supplied both a model and callbacks.
     */
    private val itemClickListener = View.OnClickListener { view ->
        val item = model ?: return@OnClickListener
        val callbacks = callbacks ?: return@OnClickListener

        callbacks.onPrescriptionSelected(item)
    }

    private val plusClickListener = View.OnClickListener {
        val item = model ?: return@OnClickListener
        val callbacks = callbacks ?: return@OnClickListener

        callbacks.onIntakeClick(item)
    }

    // The tag of an intake view holds the medication id and its status
    private val intakeClickListener = View.OnClickListener { v ->
        val tag = v?.tag as? Pair<*, *>
        val medicationId = tag?.first
        val status = tag?.second

        // Drops clicks from views whose tag is missing or not a (Long, MedicationStatus) pair, as
        // set by createMedicationIntakeView.
        if (status !is MedicationStatus || medicationId !is Long) {
            return@OnClickListener
        }

        // Both bind overloads set model together with callbacks, so model is already set whenever
        // callbacks is non-null here.
        callbacks?.onIntakeStatusChanged(model!!, medicationId, status)
    }

    init {
        itemView.setOnClickListener(itemClickListener)
        // Completed rows leave the plus button and progress view unwired.
        if (!completed) {
            plusButton.setOnClickListener(plusClickListener)
            dailyProgressView.setImageDrawable(progressDrawable)
        }

        nameLabel.ellipsizeEnd()
    }

    /**
     * Also callable alone, to restyle a row when its read state changes without a full rebind.
     */
    fun updateReadState(isRead: Boolean) {
        rootContainer.setBackgroundResource(
            if (isRead) android.R.color.white else DesignR.color.bg_item_unread
        )
    }

    /**
     * Archive bind: leaves the intake container untouched and fills only the completed-row views.
     */
    fun bind(model: MedicinePrescriptionListViewModel, callbacks: MedicationCallbacks) {
        this.model = model
        this.callbacks = callbacks

        nameLabel.text = model.name
        typeLabel.text = string(model.medicamentType.typeLabel)
        periodLabel.setOptionalText(formatPeriod(model = model))
        updateReadState(isRead = model.isRead)
        setReactionIcon(reactionType = model.reactionType)

        // The comments view is looked up optionally, so layouts without it are skipped; it is
        // enabled only for a positive count.
        itemView.findViewById<View>(ResourceIds.icmp_comments)?.isEnabled = model.commentsCount > 0
    }

    /**
     * The when covers each reaction type, so every model gets an icon.
     */
    fun setReactionIcon(reactionType: MedicamentReactionType) {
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
        // A date that fails to parse counts as absent, the same as an empty formatted string.
        val startDateStr = DateParser.parse(model.startDate)?.formatDate()
        val endDateStr = DateParser.parse(model.endDate)?.formatDate()

        if (startDateStr.isNullOrEmpty() && endDateStr.isNullOrEmpty()) {
            return null
        }

        val sb = StringBuffer()
        if (!startDateStr.isNullOrEmpty()) {
            sb.append(startDateStr)
        }
        // The separator goes in only when both sides exist; with just an end date the result is
        // that date alone.
        if (!startDateStr.isNullOrEmpty() && !endDateStr.isNullOrEmpty()) {
            sb.append(" ").append("-").append(" ")
        }
        if (!endDateStr.isNullOrEmpty()) {
            sb.append(endDateStr)
        }
        return sb.toString()
    }

    /**
     * Active bind: an endless course shows the infinity icon and hides the daily progress, and the
     * reverse otherwise.
     */
    fun bind(model: MedicinePrescriptionListViewModel, callbacks: MedicationCallbacks, canAdd: Boolean) {
        this.model = model
        this.callbacks = callbacks

        infinityView.setVisible(model.isEndless)
        dailyProgressView.setVisible(!model.isEndless)

        nameLabel.text = model.name
        typeLabel.text = string(model.medicamentType.typeLabel)

        progressDrawable.setPercents(model.todayCompletePercents)

        renderMedications(model, canAdd)
    }

    fun canFitMedicationTime(freeWidth: Int, addedItems: Int, medicationTime: String): Boolean {
        // The first chip is always accepted, even when it is wider than the free space, so a row
        // shows at least one time. For example, with freeWidth 100 and a 120 px chip, addedItems 0
        // gives true and addedItems 1 gives false.
        if (addedItems < 1) return true

        val nextItemWidth = measureTextWidth(medicationTime)
        return (freeWidth - nextItemWidth) >= 0
    }

    /**
     * Text width plus three half margins; a 40 px text with an 8 px half margin measures 64.
     */
    fun measureTextWidth(text: String) =
        medicationIntakeExample.paint.measureText(text) + context.dimensionPixelSize(Dimens.margin_half) * 3

    fun renderMedications(
            model: MedicinePrescriptionListViewModel,
            canAdd: Boolean
    ) {
        // Clears chips left by the model previously bound to this reused holder.
        container.removeAllViews()
        plusButton.isEnabled = canAdd

        // Branches are tried in order and only the first match renders, so an unactivated recipe
        // hides intakes even when medications exist.
        if (model.hasRecipe && !model.isActivated) {
            createStateViewFromRes(Strings.new_recipe_from_doctor)?.also { stateView ->
                stateView.findViewById<TextView>(android.R.id.text1)?.setTextColor(resources.getColor(ColorIds.default_green))
            }.also { addToContainer(it) }
            plusButton.isEnabled = false
        } else if (model.medications.isNotEmpty()) {
            // Show as many intake times as fit into the row width
            var totalAvailableWidth = resources.displayMetrics.widthPixels - context.dimensionPixelSize(Dimens.margin_quadruple)
            // Counts only chips actually added, since canFitMedicationTime lets the first one
            // through unconditionally.
            var renderedItems = 0
            for (medication in model.medications) {
                val medicationTime = medication.getUiMedicationTime(context)
                // Entries with id -1 or no displayable time are skipped without using width.
                if (medication.id == -1L || medicationTime.isEmpty()) continue
                if (canFitMedicationTime(totalAvailableWidth, renderedItems, medicationTime)) {
                    addToContainer(createMedicationIntakeView(medication.id, medicationTime, medication.status))
                    renderedItems++
                    totalAvailableWidth -= measureTextWidth(medicationTime).toInt()
                } else {
                    // Stops at the first time that does not fit; later, shorter times are not
                    // tried.
                    return
                }
            }
        } else if (model.isTakeNecessary && model.isStarted) {
            addToContainer(createStateViewFromRes(Strings.medicine_notification_state_of_necessity))
        } else if (!model.isStarted) {
            addToContainer(createStateViewFromText(string(Strings.medicine_course_starts_soon)))
            plusButton.isEnabled = false
        } else if (DateUtils.isPast(model.endDate) && !model.isEndless) {
            addToContainer(createStateViewFromRes(Strings.medicine_course_finished))
        } else if (model.nearestMedicationDate != null) {
            resources.getString(Strings.medicine_today_medication_next, DateUtils.format(DateUtils.parse(model.nearestMedicationDate)))
                .let(::createStateViewFromText)
                .also(::addToContainer)
        } else {
            addToContainer(createStateViewFromRes(Strings.medicine_notification_state_of_necessity))
        }
    }

    /**
     * If the inflated root is not a TextView, the view is still added with layout params but no
     * text.
     */
    fun createStateViewFromRes(@StringRes stateTextRes: Int): View? {
        return View.inflate(context, LayoutIds.partial_medication_state, null)?.apply {
            if (this is TextView) {
                setText(stateTextRes)
            }
            layoutParams = createItemLayoutParams()
        }
    }

    fun createStateViewFromText(text: String): View? {
        return View.inflate(context, LayoutIds.partial_medication_state, null)?.apply {
            if (this is TextView) {
                this.text = text
            }
            layoutParams = createItemLayoutParams()
        }
    }

    /**
     * Null views from the state builders are dropped, so callers can pass their result straight
     * in.
     */
    fun addToContainer(child: View?) {
        if (child == null) {
            return
        }

        container.addView(child)
    }

    /**
     * Chips use fixedHeight for a 32 dp height; state views wrap their content. Both get a right
     * margin of halfMargin.
     */
    fun createItemLayoutParams(fixedHeight: Boolean = false): ViewGroup.LayoutParams =
            LinearLayout.LayoutParams(WRAP_CONTENT, if (fixedHeight) context.dpToPx(32f) else WRAP_CONTENT).apply {
                setMargins(0, 0, halfMargin, 0)
            }

    /**
     * The tag pair set here is what intakeClickListener reads. If the root is not a TextView, it
     * is returned without tag, listener or styling.
     */
    fun createMedicationIntakeView(medicationId: Long, medicationTimeText: String, status: MedicationStatus): View =
            View.inflate(context, LayoutIds.item_medication_intake, null).apply intakeView@ {
                if (this !is TextView) return@intakeView
                setBackgroundResource(getListBackgroundRes(status))
                text = medicationTimeText
                tag = medicationId to status

                setOnClickListener(intakeClickListener)

                // Waiting intakes get the accent colour; every other status gets white text over
                // its status background.
                val textColorRes = when (status) {
                    MedicationStatus.WAITS -> ColorAttrs.accent
                    else -> ColorIds.white
                }

                setTextColor(this@MedicinePrescriptionViewHolder.context.getColorCompat(textColorRes))
                layoutParams = createItemLayoutParams(true)
            }
}
