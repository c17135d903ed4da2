/*
 * A titled vertical list of linked medical records, built from its own inflated layout. The
 * is_editing and connections_title XML attributes are read in init, and the adapter is then
 * created with that editing flag. Items arrive through setItems. The adapter reports actions to
 * this view as MedRecordCallbacks, and the view forwards them to the listener from setCallbacks.
 * Item selection is ignored. The listener is dropped on detach.
 */
package me.ondoc.platform.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.getLayoutInflater
import consultation.R as ConsultationR
import app.recycler.disableChangeAnimations
import app.resources.R
import bindings.bindView
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.local.LocalGarneZoRecordModel
import medrecord.ui.MedRecordAdapter
import medrecord.ui.MedRecordCallbacks
import recycler.LinearSpacingDecoration

class MedRecordConnectionsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), MedRecordCallbacks {
    private val titleLabel: TextView by bindView(ConsultationR.id.lmrc_tv_title)
    private val connectionsRecycler: RecyclerView by bindView(ConsultationR.id.lmrc_rv_connections)
    /**
     * Read only at adapter creation, so it must be set before setupAdapter runs.
     */
    private var isEditing = false
    private var connectionsAdapter: MedRecordAdapter? = null
    private var callbacks: MedRecordCallbacks? = null

    @get:LayoutRes
    val layoutResId: Int
        get() = ConsultationR.layout.layout_med_record_connections

    private fun initViews() {
        context.getLayoutInflater().inflate(layoutResId, this, true)
        connectionsRecycler.disableChangeAnimations()
        connectionsRecycler.apply {
            layoutManager = LinearLayoutManager(this@MedRecordConnectionsView.context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(LinearSpacingDecoration(this@MedRecordConnectionsView.context, RecyclerView.VERTICAL))
        }
    }

    override fun onAddRequested() {
        callbacks?.onAddRequested()
    }

    /**
     * Selection is deliberately not forwarded.
     */
    override fun onItemSelected(model: Long) {}

    override fun onRecordDeleteRequested(model: LocalGarneZoRecordModel) {
        callbacks?.onRecordDeleteRequested(model)
    }

    /**
     * Replaces any existing adapter with a new one built from the current isEditing value.
     */
    fun setupAdapter() {
        connectionsAdapter = MedRecordAdapter(context, this@MedRecordConnectionsView, isEditing)
        connectionsRecycler.adapter = connectionsAdapter

    }

    fun refreshConnections() {
        connectionsAdapter?.notifyDataSetChanged()
    }

    /**
     * With no XML attributes no adapter is created, so setItems and refreshConnections do nothing
     * until setupAdapter is called.
     */
    init {
        initViews()
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.MedRecordConnectionsView)
            isEditing = array.getBoolean(R.styleable.MedRecordConnectionsView_is_editing, false)
            // -1 marks a missing title attribute, which leaves the layout's own title text
            // unchanged.
            val titleRes = array.getResourceId(R.styleable.MedRecordConnectionsView_connections_title, -1)
            array.recycle()
            if (titleRes != -1) setTitleRes(titleRes)
            setupAdapter()
        }
    }

    fun setCallbacks(callbacks: MedRecordCallbacks?) {
        this.callbacks = callbacks
    }

    fun setItems(connections: List<LocalGarneZoRecordModel>) {
        connectionsAdapter?.setItems(connections)
    }

    /**
     * Works on whichever MedRecordAdapter is attached to the recycler, including one attached by a
     * later setupAdapter call.
     */
    fun setMedRecordType(medRecordType: MedRecordType) {
        (connectionsRecycler.adapter as? MedRecordAdapter)?.setRecordType(medRecordType)
    }

    fun setTitleRes(@StringRes titleRes: Int) {
        titleLabel.setText(titleRes)
    }

    override fun onRecordClicked(
        medicalDataId: Long,
        medicalRecordId: Long,
        medRecordType: MedRecordType
    ) {
        callbacks?.onRecordClicked(medicalDataId, medicalRecordId, medRecordType)
    }

    /**
     * Callbacks must be set again if the view is attached anew.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        callbacks = null
    }
}
