/*
 * Renders navigation rows in a RecyclerView by looking up, per view type, a registered pair of a
 * holder factory and a binder. A pair must be registered for each view type before rows of that
 * type are created or bound; unknown types throw IllegalArgumentException. Shared styling (text
 * color, text appearance, icon tint, background) is stored here and pushed into each new holder,
 * and every setter triggers a full refresh of the list.
 */
package navigation

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.collection.SparseArrayCompat
import functions.BinaryFunction
import functions.ViewBinder
import util.ExtraPair
import recycler.TypedItemAdapter

class NavItemAdapter<Callbacks>(context: Context) : TypedItemAdapter<NavItem>(context) {

    /**
     * Keyed by view type, with an initial capacity of 5; registering the same type again replaces
     * its pair.
     */
    private val bindPairs =
            SparseArrayCompat<ExtraPair<BinaryFunction<LayoutInflater, ViewGroup, NavItemViewHolder>,
                    ViewBinder<NavItemViewHolder, NavItem, Callbacks, Unit>>>(5)

    private var callbacks: Callbacks? = null

    private var textColor: ColorStateList? = null

    private var textAppearanceRes: Int = 0

    private var iconTint: ColorStateList? = null

    private var background: Drawable? = null

    override fun destroy() {
        // Drops the callbacks reference before the parent's teardown runs.
        callbacks = null
        super.destroy()
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, viewType: Int, item: NavItem) {
        // Passes the current callbacks, which are null before setCallbacks is called or after
        // destroy.
        bindPairs.get(viewType)?.second?.bind(holder as NavItemViewHolder, item, callbacks) ?:
        throw IllegalArgumentException(
                "Unsupported view type: $viewType")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Styling is pushed here, once per created holder, not in bindItem.
        return bindPairs.get(viewType)?.first?.invoke(inflater, parent)?.apply {
            setTextColor(textColor)
            setTextAppearance(textAppearanceRes)
            setIconTint(iconTint)
            setBackground(background)
        } ?: throw IllegalArgumentException("Unsupported view type: $viewType")
    }

    fun registerBindPair(viewType: Int, createBindPair: ExtraPair<
            BinaryFunction<LayoutInflater, ViewGroup, NavItemViewHolder>,
            ViewBinder<NavItemViewHolder, NavItem, Callbacks, Unit>>) {
        bindPairs.put(viewType, createBindPair)
    }

    fun setCallbacks(callbacks: Callbacks?) {
        this.callbacks = callbacks
        // Rebinds all rows so that each one receives the new callbacks.
        notifyDataSetChanged()
    }

    fun setBackground(background: Drawable?) {
        this.background = background
        notifyDataSetChanged()
    }

    fun setTextColor(colorStateList: ColorStateList?) {
        this.textColor = colorStateList
        notifyDataSetChanged()
    }

    fun setTextAppearance(resId: Int) {
        this.textAppearanceRes = resId
        notifyDataSetChanged()
    }

    fun setIconTint(colorStateList: ColorStateList?) {
        this.iconTint = colorStateList
        notifyDataSetChanged()
    }
}
