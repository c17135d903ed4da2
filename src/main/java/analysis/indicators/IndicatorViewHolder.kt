/*
 * Row holder for one editable indicator with title, value, normal, unit and comment fields. bind
 * stores the model and callbacks and fills the fields. After that, each field's watcher reports
 * every text change together with the row's adapter position, and the delete button reports the
 * stored model. The watchers are added once at construction and removed in destroy, which also
 * drops the callbacks so that later events go nowhere.
 */
package analysis.indicators

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import binding.ViewFinder
import me.ondoc.data.models.local.LocalAnalysisIndicatorModel
import resources.LayoutIds
import resources.ResourceIds
import javax.security.auth.Destroyable

class IndicatorViewHolder(root: View) : RecyclerView.ViewHolder(root), Destroyable {

    private val deleteClickListener = View.OnClickListener { onDeleteClick(it) }

    /**
     * Each watcher reads callbacks when the event fires, so edits made before bind or after
     * destroy are dropped; only onTextChanged is overridden.
     */
    private val titleWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val callbacks = callbacks ?: return
            // The position is sent rather than the model, so the receiver looks up the item to
            // change; a null s becomes the string "null" through Kotlin's toString.
            callbacks.onTitleChanged(s.toString(), adapterPosition)
        }
    }

    private val valueWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val callbacks = callbacks ?: return
            callbacks.onValueChanged(s.toString(), adapterPosition)
        }
    }

    private val normalWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val callbacks = callbacks ?: return
            callbacks.onNormalChanged(s.toString(), adapterPosition)
        }
    }

    private val unitWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val callbacks = callbacks ?: return
            callbacks.onUnitChanged(s.toString(), adapterPosition)
        }
    }

    private val commentWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val callbacks = callbacks ?: return
            callbacks.onCommentChanged(s.toString(), adapterPosition)
        }
    }

    /**
     * Starts as an empty model, so a delete click before bind still has a non-null value to pass.
     */
    private var model: LocalAnalysisIndicatorModel = LocalAnalysisIndicatorModel()

    private var callbacks: IndicatorEditCallbacks? = null

    val deleteButton: View by ViewFinder.bindView(this, ResourceIds.iai_iv_delete)
    val titleView: EditText by ViewFinder.bindView(this, ResourceIds.iai_et_title)
    val valueView: EditText by ViewFinder.bindView(this, ResourceIds.iai_et_value)
    val normalView: EditText by ViewFinder.bindView(this, ResourceIds.iai_et_normal)
    val unitView: EditText by ViewFinder.bindView(this, ResourceIds.iai_et_unit)
    private val commentView: EditText by ViewFinder.bindView(this, ResourceIds.iai_et_comment)

    /**
     * Listeners are attached once per holder rather than once per bind, so rebinding a recycled
     * holder never adds duplicate watchers.
     */
    init {
        with(deleteButton) {
            setOnClickListener(deleteClickListener)
        }

        with(titleView) {
            addTextChangedListener(titleWatcher)
        }

        with(valueView) {
            addTextChangedListener(valueWatcher)
        }

        with(normalView) {
            addTextChangedListener(normalWatcher)
        }

        with(unitView) {
            addTextChangedListener(unitWatcher)
        }

        with(commentView) {
            addTextChangedListener(commentWatcher)
        }
    }

    /**
     * Passes the stored model; after bind with a null model this is a fresh empty model, not an
     * item from the list.
     */
    private fun onDeleteClick(view: View) {
        callbacks?.onIndicatorEdited(model)
    }

    /**
     * The delete click listener stays attached, but with callbacks null a click does nothing.
     */
    override fun destroy() {
        callbacks = null

        with(titleView) {
            removeTextChangedListener(titleWatcher)
        }

        with(valueView) {
            removeTextChangedListener(valueWatcher)
        }

        with(normalView) {
            removeTextChangedListener(normalWatcher)
        }

        with(unitView) {
            removeTextChangedListener(unitWatcher)
        }

        with(commentView) {
            removeTextChangedListener(commentWatcher)
        }
    }

    fun bind(model: LocalAnalysisIndicatorModel?, callbacks: IndicatorEditCallbacks) {
        // A null model is replaced by a new empty one, while the fields below read the argument,
        // so each of them shows empty text.
        this.model = model ?: LocalAnalysisIndicatorModel()
        // Callbacks are set before setText, so the setText calls below fire the watchers and
        // report the bound text back to the callbacks.
        this.callbacks = callbacks

        titleView.setText(model?.title ?: "")
        valueView.setText(model?.value ?: "")
        normalView.setText(model?.normal ?: "")
        unitView.setText(model?.unit ?: "")
        commentView.setText(model?.comment ?: "")
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): IndicatorViewHolder {
            val root = inflater.inflate(LayoutIds.item_analysis_indicator, parent, false)
            return IndicatorViewHolder(root)
        }
    }

    /**
     * Base class for the field watchers that leaves only onTextChanged to implement.
     */
    abstract class SimpleTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun afterTextChanged(s: Editable?) = Unit
    }

}
