/*
 * Lists comment wrappers through the shared base adapter and binds each one to a CommentViewHolder
 * with the viewer's id and the doctor flag. The adapter passes itself to each holder as
 * CommentCallbacks and forwards file clicks to the callbacks it was given.
 */
package app.comments

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import me.ondoc.data.wrappers.CommentModelWrapper

import recycler.BaseRecyclerAdapter

internal class CommentsAdapter(
    context: Context,
    callbacks: CommentCallbacks,
    private val userId: Long,
    private val forDoctor: Boolean
) : BaseRecyclerAdapter<CommentModelWrapper, Long>(
    context = context,
    callbacks = callbacks
), CommentCallbacks {
    private val extractId: (CommentModelWrapper) -> Long = { it: CommentModelWrapper -> it.id }

    /**
     * Gives the base adapter each wrapper's id.
     */
    override val itemIdSelector: (CommentModelWrapper) -> Long = extractId

    override fun onFileClick(commentId: Long, fileId: Long) {
        // The callbacks passed to the constructor are a CommentCallbacks, and the cast exposes
        // onFileClick on them.
        val callbacks = callbacks as CommentCallbacks?
        callbacks?.onFileClick(
            commentId = commentId,
            fileId = fileId
        )
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A wrapper with no model is hidden without binding.
        val item = getItem(position).model
        // Visibility is set in both cases because a recycled view may still be hidden from an
        // earlier null item.
        holder.itemView.visibility = if (item == null) View.GONE else View.VISIBLE
        if (item == null) return
        val viewHolder = holder as CommentViewHolder
        // userId is the patientId the holder compares against comment creators and authors.
        viewHolder.bind(item, userId, forDoctor, this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // There is only one view type, so viewType is not used.
        return CommentViewHolder.create(inflater, parent)
    }


}
