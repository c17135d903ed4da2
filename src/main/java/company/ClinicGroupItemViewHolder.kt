/*
 * Builds clickable clinic group rows through create, the only way in since the constructor is
 * private. At construction each row wires a click on its whole root view to the shared click
 * listener and styles the name and address text.
 */
package company

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import text.applyPrimaryTextStyle
import text.applySecondaryTextStyle
import ui.LayoutIds

open class ClinicGroupItemViewHolder private constructor(root: View) : ClinicGroupViewHolder(root) {

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): ClinicGroupItemViewHolder {
            return ClinicGroupItemViewHolder(inflater.inflate(LayoutIds.item_company, parent, false))
        }
    }

    init {
        root.setOnClickListener(clickListener)
        nameView.applyPrimaryTextStyle()
        addressView.applySecondaryTextStyle()
    }
}
