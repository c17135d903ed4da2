/*
 * Shows one program service as a title line and a second line of text.
 */
package program.details.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotterknife.bindView
import me.ondoc.data.models.ProgramServiceModel
import programs.R

class ProgramServiceViewHolder private constructor(root: View) : RecyclerView.ViewHolder(root) {

    val name by bindView<TextView>(R.id.ips_tv_title)
    val count by bindView<TextView>(R.id.ips_tv_count)

    /**
     * The count label shows the model's description text, with no formatting.
     */
    fun bind(model: ProgramServiceModel) {
        name.text = model.title
        count.text = model.description
    }

    companion object {

        /**
         * The row is inflated without being attached, so RecyclerView adds it to the parent.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup): ProgramServiceViewHolder {
            return ProgramServiceViewHolder(
                    root = inflater.inflate(R.layout.item_program_service, parent, false)
            )
        }

    }

}
