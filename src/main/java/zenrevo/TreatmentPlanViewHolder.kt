/*
 * Binds one treatment plan to a row of the item_treatment_plan layout. The adapter calls create to
 * inflate a holder, then calls bind for each position it shows. bind stores the model and
 * callbacks, then fills the icon, title, subtitle, issuer, indicators, date line, read background
 * and preparation label. Holders are reused, so bind sets each of these views on every call rather
 * than only those with data. A tap on the row container reports the last bound model to the last
 * bound callbacks through onPlanSelected.
 */
package zenrevo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.core.DateUtils
import androidx.appcompat.content.res.AppCompatResources
import bindings.bindView
import java.util.Date
import me.ondoc.patient.data.models.vm.MiniClinicViewModel
import me.ondoc.patient.data.models.vm.MiniDoctorViewModel
import me.ondoc.patient.data.models.vm.ZenreVoViewModel
import membership.EmcMembershipStatus
import planviews.LayoutIds
import planviews.ResourceIds
import resources.ColorRes
import app.resources.ThemeRes
import strings.StringRes
import theming.MembershipTint
import viewext.setTextOrHide
import viewext.applyTextAppearance
import extensions.context
import viewext.ellipsize
import extensions.ellipsizeEnd
import viewext.getString
import viewext.setVisible

class TreatmentPlanViewHolder private constructor(root: View) : RecyclerView.ViewHolder(root) {

    /**
     * Set by bind and read by onItemClick; while it is null, before the first bind, a tap does
     * nothing.
     */
    private var treatmentPlan: ZenreVoViewModel? = null
    private var callbacks: ZenreVoCallbacks? = null
    /**
     * Chooses the icon tint; bind sets it before setTypeIcon reads it.
     */
    private var emcMembershipStatus = EmcMembershipStatus.DEFAULT

    private val container by bindView<ConstraintLayout>(ResourceIds.container)
    private val iconView by bindView<ImageView>(ResourceIds.itp_iv_icon)
    private val titleLabel by bindView<TextView>(ResourceIds.itp_tv_title)
    private val subtitleLabel by bindView<TextView>(ResourceIds.itp_tv_subtitle)
    val issuerLabel by bindView<TextView>(ResourceIds.itp_tv_issuer)
    private val dateLabel by bindView<TextView>(ResourceIds.itp_tv_date)
    private val messagesView by bindView<ImageView>(ResourceIds.itp_iv_messages)
    private val attachmentsView by bindView<ImageView>(ResourceIds.itp_iv_attachments)
    val preparationLabel by bindView<TextView>(ResourceIds.itp_tv_preparation)

    /**
     * Runs once per holder, so the click listener and the ellipsize settings survive rebinding,
     * and the subtitle starts hidden.
     */
    init {
        container.setOnClickListener(::onItemClick)
        titleLabel.ellipsize()
        subtitleLabel.setVisible(false)
        issuerLabel.ellipsizeEnd()
        dateLabel.ellipsizeEnd()
    }

    private fun setTitle(title: String) {
        titleLabel.setTextOrHide(title)
    }

    private fun setSubtitle(subtitle: String?) {
        subtitleLabel.setTextOrHide(subtitle)
    }

    private fun setTypeIcon(icon: Int) {
        // mutate() gives this drawable its own state, so the tint does not spread to other uses of
        // the same resource; a missing drawable leaves the icon empty.
        val drawable = AppCompatResources.getDrawable(context, icon)?.mutate()?.apply { setTint(MembershipTint.colorFor(emcMembershipStatus, context)) }
        iconView.setImageDrawable(drawable)
    }

    private fun setAttachmentsIndicator(hasAttachments: Boolean) {
        setViewVisible(attachmentsView, hasAttachments)
    }

    private fun setMessagesIndicator(hasMessages: Boolean) {
        setViewVisible(messagesView, hasMessages)
    }

    /**
     * A completion time wins over an expiration time. With completedTime null and expiredTime one
     * day in the past, the label shows the expiration date in the error style. With completedTime
     * set, it shows the completion date in the normal style whatever expiredTime holds.
     */
    fun setExpiration(expiredTime: Long?, completedTime: Long?) {
        if (completedTime != null) {
            dateLabel.text = getString(StringRes.treatment_plan_expiration_completed, DateUtils.format(Date(completedTime)))
            dateLabel.applyTextAppearance(ThemeRes.TextAppearance_Platform_Item_SubTitle)
        } else if (expiredTime != null) {
            dateLabel.text = getString(StringRes.treatment_plan_expiration, DateUtils.format(Date(expiredTime)))
            // Compares the current time in milliseconds with expiredTime; an exactly equal time
            // still counts as not expired.
            dateLabel.applyTextAppearance(if (Date().time > expiredTime) ThemeRes.TextAppearance_Platform_Item_Info_Error_SubTitle else ThemeRes.TextAppearance_Platform_Item_SubTitle)
        } else {
            dateLabel.setText(StringRes.treatment_plan_expiration_empty)
            dateLabel.applyTextAppearance(ThemeRes.TextAppearance_Platform_Item_SubTitle)
        }
    }

    /**
     * A doctor's name wins over the clinic's name; with neither, the row shows the patient as the
     * source.
     */
    fun setIssuer(doctor: MiniDoctorViewModel?, clinic: MiniClinicViewModel?) {
        issuerLabel.setTextOrHide(when {
            doctor != null -> doctor.fullName
            clinic != null -> clinic.name
            else           -> getString(StringRes.med_record_source_patient)
        })
    }

    fun bind(model: ZenreVoViewModel, callbacks: ZenreVoCallbacks, emcMembershipStatus: EmcMembershipStatus) {
        this.emcMembershipStatus = emcMembershipStatus
        treatmentPlan = model
        this.callbacks = callbacks

        setTypeIcon(model.typeIconRes)
        setTitle(model.getUiTitle(context))
        setSubtitle(model.getUiSubtitle(context))
        setIssuer(model.doctor, model.clinic)
        setAttachmentsIndicator(model.hasAttachments)
        setMessagesIndicator(model.hasMessages)
        setExpiration(model.expiredTime, model.completedTime)
        updateReadState(model.isRead)
        // isNeedPreparation may be null, which hides the label just as false does.
        preparationLabel.setVisible(model.isNeedPreparation == true)
    }

    private fun setViewVisible(view: View, show: Boolean) {
        view.setVisible(show)
    }

    private fun onItemClick(view: View) {
        treatmentPlan?.let { callbacks?.onPlanSelected(it) }
    }

    /**
     * Unread rows get a highlight background, and read rows reset it to transparent, so a reused
     * holder drops an earlier highlight.
     */
    private fun updateReadState(isRead: Boolean) {
        container.setBackgroundResource(when {
            isRead -> android.R.color.transparent
            else   -> ColorRes.bg_item_unread
        })
    }

    companion object {
        /**
         * Inflates without attaching to the parent, because RecyclerView attaches the view itself.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup): TreatmentPlanViewHolder {
            val view = inflater.inflate(LayoutIds.item_treatment_plan, parent, false)
            return TreatmentPlanViewHolder(view)
        }
    }
}
