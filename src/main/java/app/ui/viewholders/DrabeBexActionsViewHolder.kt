/*
 * Shows a row of action buttons for a DrabeBex card and sends their clicks to DrabeBexCallbacks.
 * bind saves the doctor id, service id and callbacks, tints the card with the current clinic
 * session's color and rebuilds the row, adding a button only for each action with a text label.
 * Each button keeps its action as its tag and uses this holder as its listener, so onClick maps
 * the tag to a callback using the doctor id from the latest bind.
 */
package app.ui.viewholders

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import binding.ViewFinder
import dimens.DimenRes
import extensions.childrenHeight
import extensions.color
import extensions.context
import extensions.hasChildren
import extensions.resources
import extensions.setMinHeight
import extensions.updateLayoutParams
import me.ondoc.patient.data.models.vm.DrabeBexActions
import me.ondoc.patient.data.models.vm.DrabeBexViewModel
import palette.ColorIds
import drabebex.LayoutIds
import drabebex.ResourceIds
import config.ClinicSession
import theme.ColorRes
import app.resources.ThemeRes

class DrabeBexActionsViewHolder(root: View) :
    RecyclerView.ViewHolder(root), View.OnClickListener
{
    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): DrabeBexActionsViewHolder {
            val root = inflater.inflate(LayoutIds.item_second_opinion_actions, parent, false)
            return DrabeBexActionsViewHolder(root)
        }

        fun create(context: android.content.Context, parent: ViewGroup): DrabeBexActionsViewHolder = create(LayoutInflater.from(context), parent)

        private fun setHeight(height: Int, params: ViewGroup.LayoutParams) {
            params.height = height
        }
    }

    private val actionsContainerBinding = ViewFinder.bindView<LinearLayout>(this, ResourceIds.iso_container_actions)
    private val containerViewBinding = ViewFinder.bindView<ViewGroup>(this, ResourceIds.container)

    private val containerView by containerViewBinding

    private val actionsContainer by actionsContainerBinding

    private var doctorId = -1L
    private var serviceId = -1L
    private var callbacks: DrabeBexCallbacks? = null

    // A null height keeps whatever height the item already has, including one set by an earlier
    // bind of this recycled holder.
    fun bind(model: DrabeBexViewModel, callbacks: DrabeBexCallbacks, height: Int? = null) {
        if (height != null) {
            itemView.updateLayoutParams { setHeight(height, this) }
        }

        this.callbacks = callbacks

        this.doctorId = model.doctorId
        this.serviceId = model.serviceId

        val actions = model.actions.toList()
        val accentColor = ClinicSession.current().homeWidgetColorsOpinionEvent

        // Color.parseColor throws IllegalArgumentException when the session's color string cannot
        // be parsed.
        containerView.background.setTint(Color.parseColor(accentColor))

        // Without this, rebinding a recycled holder would append a second set of buttons.
        if (actionsContainer.hasChildren()) {
            actionsContainer.removeAllViews()
        }

        // Weight 1 on each button shares the row's spare width evenly, and half margins on both
        // sides leave a full margin between neighbours.
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            1.0f
        )
        params.setMargins(
            resources.getDimensionPixelSize(DimenRes.margin_half),
            0,
            resources.getDimensionPixelSize(DimenRes.margin_half),
            0
        )

        for (action in actions) {
            if (action.isHasTextLabel) {
                actionsContainer.addView(createActionButton(action), params)
            }
        }

        actionsContainer.setMinHeight(actionsContainer.childrenHeight())
    }

    override fun onClick(v: View) {
        // The action comes from the button's tag; a missing or foreign tag gives null and, like
        // UNKNOWN and PAY, does nothing.
        when (v.tag as? DrabeBexActions) {
            DrabeBexActions.START -> callbacks?.onStart(doctorId)
            DrabeBexActions.CREATE -> callbacks?.onCreate()
            // Only CHAT checks the doctor id: it sends nothing while the id is -1, whereas START
            // forwards the id unchanged.
            DrabeBexActions.CHAT -> if (doctorId != -1L) callbacks?.onChat(doctorId)
            DrabeBexActions.CANCEL -> callbacks?.onCancel()
            DrabeBexActions.UNKNOWN,
            DrabeBexActions.PAY -> Unit
            null -> Unit
        }
    }

    private fun createActionButton(drabeBexAction: DrabeBexActions): TextView {
        val context = ContextThemeWrapper(this.context, ThemeRes.Button_New)
        val button = AppCompatButton(context, null, 0)
        // CANCEL alone gets the red label color.
        val textColor = if (drabeBexAction == DrabeBexActions.CANCEL) {
            ColorRes.default_red
        } else {
            ColorIds.accent
        }

        button.text = drabeBexAction.getText(this.context)
        button.tag = drabeBexAction
        button.setTextColor(color(textColor))
        button.setOnClickListener(this)

        return button
    }
}
