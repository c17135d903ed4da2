/*
 * Shows one specialization's name in the platform's simple_list_item_1 row, binding that layout's
 * text1 view. The adapter creates holders through create and calls bind for each position.
 */
package app.specialization

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bindings.bindView
import me.ondoc.data.models.SpecializationModel

class SpecializationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val textView: TextView by bindView(android.R.id.text1)

    companion object {
        fun create(parent: ViewGroup, inflater: LayoutInflater): SpecializationViewHolder {
            // attachToRoot is false because the RecyclerView adds the row to the parent itself.
            var view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false)!!
            return SpecializationViewHolder(view)
        }
    }

    fun bind(specializationModel: SpecializationModel) {
        textView.setText(specializationModel.name)
    }
}
