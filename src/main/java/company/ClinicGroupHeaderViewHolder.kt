/*
 * Builds header rows from the same item layout the clinic group item rows use. The private
 * constructor makes create the only way to build one, and unlike the item holder it attaches no
 * click listener.
 */
package company

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ui.LayoutIds

class ClinicGroupHeaderViewHolder private constructor(root: View) : ClinicGroupViewHolder(root) {

    companion object {
        /** What makes the header rows. */
        val FACTORY get() = this

        fun create(inflater: LayoutInflater, parent: ViewGroup): ClinicGroupHeaderViewHolder {
            return ClinicGroupHeaderViewHolder(inflater.inflate(LayoutIds.item_company, parent, false))
        }
    }
}
