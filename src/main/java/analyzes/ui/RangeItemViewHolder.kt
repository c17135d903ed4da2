/*
 * Binds a range row by turning the range's from, to and label values into dates in the range's
 * time zone. Each date is then formatted with the view's resources and the locale passed to the
 * constructor.
 */
package analyzes.ui

import androidx.recyclerview.widget.RecyclerView
import common.formatText
import common.resourcesOf
import common.toZonedDate
import databinding.RangeItemBinding
import java.util.Locale
import selection.RangeSelection

internal class RangeItemViewHolder(
    private val binding: RangeItemBinding,
    private val locale: Locale,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: RangeSelection.RangeItem) = with(binding) {
        // All three fields go through the same conversion with the same flag, so they follow one
        // time zone and one locale.
        tvFrom.text = item.range().from()
            .toZonedDate(item.range().timeZone(), true)
            .formatText(resourcesOf(), locale)
        tvTo.text = item.range().to()
            .toZonedDate(item.range().timeZone(), true)
            .formatText(resourcesOf(), locale)
        tvLabel.text = item.range().label()
            .toZonedDate(item.range().timeZone(), true)
            .formatText(resourcesOf(), locale)
    }
}
