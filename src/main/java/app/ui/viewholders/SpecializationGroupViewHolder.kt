/*
 * Binds one specialization group into a list tile: its title, an icon chosen by code at the
 * requested size, a selected state, and a tap that reports the group to the adapter.
 */
package app.ui.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.specialization.ui.SpecializationIconMapper
import coldstartui.Ids
import me.ondoc.data.models.filters.SpecializationGroup
import recycler.AdapterCallbacks

/** A specialization group's tile: its icon (big or small) and title; a tap chooses the group. */
class SpecializationGroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    enum class IconStyle { BIG, SMALL }

    /**
     * Both views must be in the layout; a missing id throws when the holder is built.
     */
    private val icon: ImageView = view.findViewById<ImageView>(Ids.ics_iv_icon)!!
    private val title: TextView = view.findViewById<TextView>(Ids.ics_tv_title)!!

    fun bind(item: SpecializationGroup, selectedId: Long?, iconStyle: IconStyle) {
        title.text = item.title
        icon.setImageResource(
            when (iconStyle) {
                IconStyle.BIG -> SpecializationIconMapper.getBigIconRes(item.code)
                IconStyle.SMALL -> SpecializationIconMapper.getSmallIconRes(item.code)
            }
        )
        // Selection compares selectedId with the item's hash code, not with an id field, so the
        // caller must pass the chosen group's hashCode().
        itemView.isSelected = selectedId == item.hashCode().toLong()
        itemView.setOnClickListener {
            // The tap reaches the adapter only if it implements AdapterCallbacks; otherwise it is
            // ignored.
            @Suppress("UNCHECKED_CAST")
            (bindingAdapter as? AdapterCallbacks<SpecializationGroup>)?.onItemSelected(item)
        }
    }
}
