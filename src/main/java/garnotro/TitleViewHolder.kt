/*
 * Shows a section title row in a RecyclerView. The style is applied once when the holder is
 * created, and bindTitle only changes the text.
 */
package garnotro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pu0.applyStyle
import uf0.LayoutIds
import uf0.ResourceIds
import w7.bindView

internal class TitleViewHolder private constructor(root: View) : RecyclerView.ViewHolder(root) {

	companion object Factory {

		fun create(inflater: LayoutInflater, parent: ViewGroup): TitleViewHolder {
			val v = inflater.inflate(LayoutIds.item_title, parent, false)
			return TitleViewHolder(v)
		}
	}

	private val titleView: TextView by bindView(ResourceIds.it_tv_title)

	init {
		// Styled in init rather than in bindTitle, so a recycled holder is not restyled each time
		// it is bound.
		titleView.applyStyle()
	}

	fun bindTitle(title: String) {
		titleView.text = title
	}
}
