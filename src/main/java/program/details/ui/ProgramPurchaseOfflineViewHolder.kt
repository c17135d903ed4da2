/*
 * Shows an offline purchase option with its title, full price and discount, with no click
 * handling.
 */
package program.details.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotterknife.bindView
import me.ondoc.patient.data.models.vm.ProgramPurchaseViewModel
import programs.R
import views.bindText
import views.context
import views.initText
import views.initTitle

/**
 * The constructor is private, so holders are built only through create.
 */
class ProgramPurchaseOfflineViewHolder private constructor(root: View) : RecyclerView.ViewHolder(root) {

    private val titleLabel by bindView<TextView>(R.id.ippo_tv_title)
    val fullPriceLabel by bindView<TextView>(R.id.ippo_tv_full_price)
    val discountLabel by bindView<TextView>(R.id.ippo_tv_discount)

    private var model: ProgramPurchaseViewModel? = null

    /**
     * Runs once per holder, before any bind.
     */
    init {
        titleLabel.initTitle()
        fullPriceLabel.initText()
        discountLabel.initText()
    }

    /**
     * A recycled holder is bound again for each new item, so every label is reset on each call.
     */
    fun bind(model: ProgramPurchaseViewModel) {
        this.model = model
        titleLabel.bindText(model.title)
        fullPriceLabel.bindText(model.fullPriceText)
        discountLabel.bindText(model.getDiscountText(context))
    }

    companion object {

        /**
         * attachToRoot is false because RecyclerView attaches the row itself.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup): ProgramPurchaseOfflineViewHolder {
            return ProgramPurchaseOfflineViewHolder(
                root = inflater.inflate(R.layout.item_program_purchase_offline, parent, false)
            )
        }

    }

}
