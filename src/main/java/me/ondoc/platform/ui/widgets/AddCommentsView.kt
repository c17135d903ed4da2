package me.ondoc.platform.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import app.R
import me.ondoc.data.models.MedRecordType
import medrecord.ui.MedRecordListener

/**
 * A record's comments: "Comments" opens the record's list, "Add a comment" (where the patient may
 * comment) its new comment.
 */
class AddCommentsView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var medicalDataId: Long = -1L
    private var callbacks: MedRecordListener? = null
    private var canComment: Boolean = false

    /** The kind of record the comments are on. */
    var medRecordType: MedRecordType = MedRecordType.UNKNOWN

    private val commentsButton = Button(context).apply {
        setText(R.string.comments)
        setOnClickListener { callbacks?.onRecordSelected(medicalDataId, medRecordType, canComment) }
    }

    private val addButton = Button(context).apply {
        setText(R.string.comment_add)
        setOnClickListener { callbacks?.onRecordAddRequested(medicalDataId, medRecordType) }
    }

    init {
        orientation = VERTICAL
        addView(commentsButton)
        addView(addButton)
        refresh()
    }

    fun setMedicalDataId(medicalDataId: Long) {
        this.medicalDataId = medicalDataId
    }

    fun setAddCommentsCallbacks(callbacks: MedRecordListener?) {
        this.callbacks = callbacks
    }

    fun setCanComment(canComment: Boolean) {
        this.canComment = canComment
        refresh()
    }

    /** Shows the add button only where the patient may comment. */
    fun refresh() {
        addButton.visibility = if (canComment) VISIBLE else GONE
    }

    fun destroy() {
        callbacks = null
    }
}
