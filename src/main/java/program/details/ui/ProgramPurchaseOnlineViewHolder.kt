/*
 * Shows an online purchase option with a buy button. bind stores the model and callbacks that the
 * single click listener reads when a click happens. destroy detaches the callbacks so that later
 * clicks do nothing.
 */
package program.details.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.Destroyable
import kotterknife.bindView
import me.ondoc.patient.data.models.vm.ProgramPurchaseViewModel
import programs.R
import views.bindText
import views.context
import views.initText
import views.initTitle

class ProgramPurchaseOnlineViewHolder private constructor(root: View) :
        RecyclerView.ViewHolder(root), Destroyable {

    private val titleLabel by bindView<TextView>(R.id.ippo_tv_title)
    private val discountLabel by bindView<TextView>(R.id.ippo_tv_discount)
    val buyButton by bindView<TextView>(R.id.ippo_btn_buy)

    private var callbacks: ProgramPurchaseCallbacks? = null
    private var model: ProgramPurchaseViewModel? = null

    /**
     * Reports the model's viewType, not an item id. If no model is bound yet, the listener returns
     * without calling back.
     */
    private var buyClickListener = View.OnClickListener {
        callbacks?.onPurchaseTypeSelected(model?.viewType ?: return@OnClickListener)
    }

    init {
        titleLabel.initTitle()
        discountLabel.initText()
        // The listener is installed once, and it reads the fields only at click time. After a
        // rebind, clicks therefore report the new model.
        buyButton.setOnClickListener(buyClickListener)
    }

    fun bind(model: ProgramPurchaseViewModel, callbacks: ProgramPurchaseCallbacks) {
        this.callbacks = callbacks
        this.model = model
        titleLabel.bindText(model.title)
        discountLabel.bindText(model.getDiscountText(context))
        buyButton.setText(model.getBuyText(context))
    }

    /**
     * Only the callbacks are cleared. The model stays, but clicks now go nowhere.
     */
    override fun destroy() {
        callbacks = null
    }

    companion object {

        fun create(inflater: LayoutInflater, parent: ViewGroup): ProgramPurchaseOnlineViewHolder {
            return ProgramPurchaseOnlineViewHolder(
                root = inflater.inflate(R.layout.item_program_purchase_online, parent, false)
            )
        }

    }

}
