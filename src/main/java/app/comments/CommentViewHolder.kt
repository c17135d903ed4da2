/*
 * Binds one comment row in a RecyclerView: its time, author label, mood icon, text and a container
 * of attachment views. bind stores the comment id and callbacks, then runs the setters in turn.
 * The holder also acts as the AdapterCallbacks<Long> for every attachment holder it creates. A
 * file selection therefore comes back through onItemSelected and goes out as onFileClick with the
 * stored comment id. A tap on the row or the files area reports the comment id only when the
 * comment's creator is the given patient.
 */
package app.comments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import compat.ContextCompatHelper.getDrawable
import app.android.ext.getLayoutInflater

import app.resources.DrawableRes

import attachments.ActionSource
import attachments.FileViewHolder

import bindings.bindView

import commentres.LayoutIds
import commentres.ResourceIds

import coreres.DimenRes
import coreres.StringRes

import app.ui.DateFormatter

import me.ondoc.data.models.CommentAuthorModel
import me.ondoc.data.models.CommentModel
import me.ondoc.data.models.FileModel

import recycler.AdapterCallbacks

import views.applyDefaults
import views.context
import views.hide
import views.setMargin
import views.setVisible
import views.show

internal class CommentViewHolder private constructor(
    root: View
) : RecyclerView.ViewHolder(root), AdapterCallbacks<Long> {

    /**
     * Created on first use, which is the first bind that has attachments.
     */
    private val inflater: LayoutInflater by lazy {
        context.getLayoutInflater()
    }
    /**
     * Shared by the row and the files area. It reads commentId when tapped, so it reports the
     * comment from the latest bind.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener {
        callbacks?.onItemSelected(commentId)
    }
    /**
     * Stays -1 until the first bind.
     */
    private var commentId: Long = -1
    private var callbacks: CommentCallbacks? = null
    val timeView: TextView by bindView(ResourceIds.icom_tv_time)
    val authorView: TextView by bindView(ResourceIds.icom_tv_author)
    val moodView: ImageView by bindView(ResourceIds.icom_iv_mood)
    private val textView: TextView by bindView(ResourceIds.icom_tv_text)
    val scrollView: FrameLayout by bindView(ResourceIds.container_scroll)
    val filesContainer: LinearLayout by bindView(ResourceIds.container)

    init {
        timeView.applyDefaults()
        authorView.applyDefaults()
        textView.applyDefaults()
    }

    /**
     * Called by the attachment holders bound with this holder. The received value goes out as
     * fileId with the current comment id, and nothing happens before bind sets callbacks.
     */
    override fun onItemSelected(item: Long) {
        callbacks?.onFileClick(
            commentId = commentId,
            fileId = item
        )
    }

    // Only comments written by the patient get a click listener.
    fun createClickListener(
        patientId: Long,
        model: CommentModel
    ): View.OnClickListener? {
        // A null result clears any listener left from an earlier bind of this recycled holder. A
        // comment with no creator also gets null, since a null id never equals patientId.
        return if (patientId == model.createdBy?.id) clickListener
        else null
    }

    fun setAuthor(
        patientId: Long,
        author: CommentAuthorModel?,
        forDoctor: Boolean
    ) {
        // When the author is the patient, doctor mode shows the patient label. Every other
        // non-null author shows the short name from formatAuthorName.
        if (author == null) authorView.hide()
        else if (patientId == author.id) {
            if (forDoctor) {
                authorView.setText(StringRes.patient)
                authorView.show()
            } else {
                authorView.text = formatAuthorName(author)
                authorView.show()
            }
        } else {
            authorView.text = formatAuthorName(author)
            authorView.show()
        }
    }

    fun setTime(time: Long) {
        timeView.text = DateFormatter.format(time)
    }

    private fun setMoodIcon(mood: String?) {
        val iconId = when (mood) {
            "normal" -> getDrawable(context, DrawableRes.ic_mood_normal_small)
            "bad" -> getDrawable(context, DrawableRes.ic_mood_bad_small)
            "good" -> getDrawable(context, DrawableRes.ic_mood_good_small)
            "excellent" -> getDrawable(context, DrawableRes.ic_mood_excellent_small)
            "not-good" -> getDrawable(context, DrawableRes.ic_mood_not_good_small)
            else -> null
        }
        // A non-null mood outside the five known values still shows the view, but with no
        // drawable.
        if (mood != null) {
            moodView.setImageDrawable(iconId)
            moodView.show()
        } else {
            moodView.hide()
        }
    }

    private fun setText(text: String?) {
        textView.text = text
        // The text view is hidden for both null and empty text.
        textView.setVisible(!text.isNullOrEmpty())
    }

    private fun setFiles(files: List<FileModel>?) {
        // Cleared first because a recycled holder still carries the previous comment's attachment
        // views.
        filesContainer.removeAllViews()
        if (files.isNullOrEmpty()) {
            scrollView.hide()
        } else {
            for (fileModel in files) {
                val holder: RecyclerView.ViewHolder =
                    if (fileModel.type == "image") {
                        ActionSource.create(
                            inflater,
                            filesContainer
                        ).apply {
                            bind(fileModel, this@CommentViewHolder)
                        }
                    } else {
                        FileViewHolder.create(
                            inflater = inflater,
                            parent = filesContainer
                        ).apply {
                            bind(fileModel, this@CommentViewHolder)
                        }
                    }
                val view = holder.itemView
                view.setMargin(DimenRes.margin_default)
                filesContainer.addView(view)
            }
            scrollView.show()
        }
    }

    fun bind(
        item: CommentModel,
        patientId: Long,
        forDoctor: Boolean,
        callbacks: CommentCallbacks
    ) {
        // Stored for the click paths, which read these fields at tap time.
        this.commentId = item.id
        this.callbacks = callbacks
        // The same listener, or null, goes on both the files area and the whole row.
        scrollView.setOnClickListener(
            createClickListener(
                patientId = patientId,
                model = item
            )
        )
        itemView.setOnClickListener(
            createClickListener(
                patientId = patientId,
                model = item
            )
        )
        setTime(item.creationTime)
        setAuthor(patientId, item.createdBy, forDoctor)
        setMoodIcon(item.mood)
        setText(item.text)
        setFiles(item.files)
    }

    fun formatAuthorName(
        author: CommentAuthorModel
    ): String {
        // Builds initials from the first characters of name and patronymic, each followed by a
        // dot. For example, surname "Smith", name "John" and patronymic "Paul" give "Smith " + " "
        // + "J.P." = "Smith  J.P." with two spaces. With no surname the result is " J.P.".
        val sb: StringBuilder = StringBuilder()
        val name: String = author.name ?: ""
        if (name.length > 0) {
            sb.append("${name.get(0)}.")
        }
        val patronymic: String = author.patronymic ?: ""
        if (patronymic.length > 0) {
            sb.append("${patronymic.get(0)}.")
        }
        val surname: String =
            if (author.surname.isNullOrEmpty()) "" else "${author.surname} "
        return "$surname $sb"
    }

    internal companion object {

        /**
         * Inflates the row layout without attaching it, so the RecyclerView attaches it.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup): CommentViewHolder {
            val view = inflater.inflate(LayoutIds.item_comment, parent, false)
            return CommentViewHolder(view)
        }

    }

}
