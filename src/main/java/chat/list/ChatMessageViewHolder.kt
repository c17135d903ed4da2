/*
 * Renders one chat message as a RecyclerView row. The factory picks the sender's or the other
 * party's layout. The constructor caps the bubble width, tints it and wires the click listeners.
 * bind() stores the message hash, first file id, callbacks and room type in fields, then fills the
 * author, date header, text, attachment and delivery status. Each click goes through a listener
 * field that reads those fields, so it reports on the most recently bound message. Before the
 * first bind the callbacks are null, so clicks do nothing.
 */
package chat.list

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import core.R as CoreR
import dates.formatDate
import java.util.Locale
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import dates.formatTime
import dates.toCalendar
import membership.EmcMembershipStatus
import app.android.ext.tintDrawable
import images.circled
import java.util.Calendar
import java.util.Date
import logging.Loggable
import me.ondoc.data.models.AuthorModel
import me.ondoc.data.models.ChatMessageModel
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.getFileName
import me.ondoc.patient.data.models.getThumbUri
import theming.MembershipTint
import resources.R.anim as AnimRes
import resources.R.color as ColorRes
import resources.R.drawable as DrawableRes
import stdlib.kotlin.android.ui.widgets.bounded.BoundedLinearLayout
import viewbinder.bindOptionalView
import viewbinder.bindView
import views.context
import views.drawable
import ui.gone
import ui.invisible
import views.setupText
import extensions.string
import views.textString
import ui.visible
import chat.R.id as ids
import chat.R.layout as layouts

class ChatMessageViewHolder(
        root: View,
        parentWidth: Int,
        isFromMe: Boolean,
        emcMembershipStatus: EmcMembershipStatus = EmcMembershipStatus.NONE
) : RecyclerView.ViewHolder(root), Loggable {
	
	// region Factory
	
	companion object Factory {
		
		/**
		 * Sentinel message ids: bindStatus shows the error icon for PENDING_ERROR and the
		 * in-progress icon for PENDING_ID.
		 */
		private const val PENDING_ERROR = -1L
		private const val PENDING_ID = -2L
		/**
		 * 3 h × 60 min × 60 s × 1000 ms = 10,800,000; a gap longer than this from the previous
		 * message shows a date header.
		 */
		private const val THREE_HOURS_IN_MILLIS = 10_800_000L
		
		/**
		 * Passing true makes the constructor tint the bubble with the membership colour instead of
		 * the other-party tint.
		 */
		fun createMine(inflater: LayoutInflater, parent: ViewGroup, emcMembershipStatus: EmcMembershipStatus): ChatMessageViewHolder {
			return ChatMessageViewHolder(inflater.inflate(layouts.item_chat_me, parent, false), parent.width, true, emcMembershipStatus)
		}
		
		fun createOther(inflater: LayoutInflater, parent: ViewGroup): ChatMessageViewHolder {
			return ChatMessageViewHolder(inflater.inflate(layouts.item_chat_other, parent, false), parent.width, false)
		}
	}
	
	// endregion
	// region Binding
	
	fun bind(model: ChatMessageModel, prevMessageTime: Long, roomType: String, callbacks: ChatCallbacks, emcMembershipStatus: EmcMembershipStatus) {
		// These fields are read later by the click listeners, so they must be refreshed on every
		// bind of a recycled holder.
		messageHash = model.hash
		// When there are no files this is -1, and that value is what onFileClick passes to
		// onItemSelected.
		fileId = model.files?.firstOrNull()?.id ?: -1
		this.callbacks = callbacks
		this.roomType = roomType
		
		// A failed message makes the whole row tappable to report its hash. Its attachment
		// listeners are removed so taps reach the row.
		if (model.id == PENDING_ERROR) {
			itemView.setOnClickListener(itemClickListener)
            imageView.setOnClickListener(null)
            fileContainer.setOnClickListener(null)
		} else {
			itemView.setOnClickListener(null)
			// setOnClickListener(null) leaves the view clickable, so this is cleared explicitly to
			// stop the row taking touches.
			itemView.isClickable = false
			
			// Re-attached because this holder may previously have shown a failed message that
			// removed them.
			imageView.setOnClickListener(fileClickListener)
            fileContainer.setOnClickListener(fileClickListener)
		}
		
		bindAuthor(model.author)
		bindTime(model.creationTime, prevMessageTime)
		setText(model.text)
		bindFile(model.files?.firstOrNull())
		bindStatus(model, emcMembershipStatus)
	}
	
	/**
	 * With no author, the label shows a generic role string chosen by roomType. Otherwise it shows
	 * a name derived from the author. The label is nullable because it is bound optionally, so
	 * every access uses ?. and is skipped when the layout lacks it.
	 */
	private fun bindAuthor(author: AuthorModel?) {
        val id = roomType
		if (author == null) {
			when (id) {
                "patient" -> authorNameLabel?.run { setText(string(CoreR.string.patient)); visible() }
                "doctor" -> authorNameLabel?.run { setText(string(CoreR.string.doctor)); visible() }
                "clinic" -> authorNameLabel?.run { setText(string(CoreR.string.clinic)); visible() }
				else -> authorNameLabel?.gone()
			}
			bindAvatar(null)
		} else {
			bindAvatar(author.getThumbUri())
			when (id) {
				"patient" -> {
					val toString = author.run {
						// For patients, a missing name or surname gives "ID" plus the id (author
						// id 42 → "ID42"); otherwise only the name is shown.
						if (name.isNullOrEmpty() || surname.isNullOrEmpty()) "ID" + author.id else name
                    }
					authorNameLabel?.setText(toString)
					authorNameLabel?.visible()
				}
				
				"doctor", "clinic" -> {
					// Falls back to the surname only when the name is null; an empty name is still
					// shown as is.
					authorNameLabel?.setText(author.name ?: author.surname)
					authorNameLabel?.visible()
				}
				else -> authorNameLabel?.run { gone() }
			}
            authorNameLabel?.visible()
		}
	}
	
	/**
	 * When avatar is null, circled gets a fallback icon: the doctor icon for "doctor" rooms and
	 * the abstract person for all others.
	 */
	fun bindAvatar(avatar: String?){
        val id = roomType
        authorAvatarView?.circled(avatar, when (id) {
            "doctor" -> CoreR.drawable.uikit_ic_doctor_no_gender
            "clinic" -> CoreR.drawable.uikit_ic_abstract_person
            else -> CoreR.drawable.uikit_ic_abstract_person
        })
	}
	
	private fun setText(text: String?) {
		// Null or empty text hides the text view, so attachment-only messages show no empty line.
		if (text.isNullOrEmpty())
            messageText.gone()
		else {
            messageText.text = text
            messageText.visible()
		}
	}
	
	/**
	 * The header appears only when creationTime - prevMessageTime exceeds three hours. For
	 * example, 12:00 after 08:30 (3.5 h) shows it, while 12:00 after 09:30 hides it. The label
	 * compares DAY_OF_YEAR numbers: now day 120 and message day 119 gives "Yesterday, <time>". Any
	 * other difference gives dd.MM.yyyy.
	 */
	fun bindTime(creationTime: Long, prevMessageTime: Long) {
		val now = Calendar.getInstance()
		val date = Date(creationTime)
		val messageDate = date.toCalendar()
		val nowDay = now.get(Calendar.DAY_OF_YEAR)
		val messageDay = messageDate.get(Calendar.DAY_OF_YEAR)
		if (creationTime - prevMessageTime > THREE_HOURS_IN_MILLIS) {
            dateLabel.text = when {
                nowDay == messageDay -> string(CoreR.string.today) + ", " + date.formatTime()
                nowDay - messageDay == 1 -> string(CoreR.string.yesterday) + ", " + date.formatTime()
				else -> date.formatDate("dd.MM.yyyy", Locale.getDefault())
			}
            dateLabel.visible()
		} else
            dateLabel.gone()
	}
	
	private fun bindFile(file: FileModel?) {
		if (file == null) {
            imageContainer.gone()
            fileContainer.gone()
		} else {
			// Images stay invisible behind a progress bar until Glide's custom target reports
			// success or failure. Then the bitmap or error drawable is shown and the progress bar
			// is hidden.
			if (file.type == "image") {
                fileContainer.gone()
                imageProgress.visible()
                // invisible rather than gone keeps the image's space in the layout while loading.
                imageView.invisible()
				Glide.with(context)
						.asBitmap()
						.load(file.getThumbUri())
						.placeholder(DrawableRes.image_stub)
						.error(DrawableRes.image_stub)
						.into(object : CustomViewTarget<ImageView, Bitmap>(imageView) {
							override fun onLoadFailed(errorDrawable: Drawable?) {
								imageView.setImageDrawable(errorDrawable)
								imageView.visible()
								imageProgress.gone()
							}
							
							override fun onResourceCleared(placeholder: Drawable?) {
								imageView.setImageDrawable(placeholder)
							}
							
							override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
								// The fade-in runs only when the view currently holds no drawable.
								if (imageView.drawable == null)
									imageView.startAnimation(AnimationUtils.loadAnimation(context, AnimRes.fade_animation))
                                imageView.setImageBitmap(resource)
                                imageView.visible()
                                imageProgress.gone()
							}
						})
                imageContainer.visible()
			} else {
                imageContainer.gone()
                imageView.gone()
                imageProgress.gone()
				
				fileNameLabel.setText(file.getFileName())
				
				// Non-image files get a background by type; any type other than pdf, doc, xls or
				// zip uses bg_file_other.
				val color = when (file.type) {
					"pdf" -> DrawableRes.bg_file_pdf
					"doc" -> DrawableRes.bg_file_doc
					"xls" -> DrawableRes.bg_file_xls
					"zip" -> DrawableRes.bg_file_zip
					else -> DrawableRes.bg_file_other
				}
                fileContainer.setBackgroundResource(color)
                fileContainer.visible()
			}
		}
	}
	
    fun bindStatus(model: ChatMessageModel, emcMembershipStatus: EmcMembershipStatus) {
		// The background is reset first because a recycled holder may still carry the unread
		// background.
		itemView.background = null
		// Branch order matters: the error and pending ids win over read and sent states. The
		// unread background is reached only for messages not from the current user.
		when {
			model.id == PENDING_ERROR -> statusIcon.setImageDrawable(errorIcon)
			model.id == PENDING_ID -> statusIcon.setImageDrawable(progressIcon)
            // Read icons are tinted with the membership colour; sent icons get no new filter here.
            model.isFromMe -> if (model.isRead) { statusIcon.setImageDrawable(readIcon); statusIcon.setColorFilter(MembershipTint.colorFor(emcMembershipStatus, context)) } else statusIcon.setImageDrawable(sentIcon)
			!model.isRead -> itemView.setBackgroundResource(ColorRes.bg_item_unread)
		}
		// The status icon stays visible for the user's own messages and for failed ones; other
		// incoming messages hide it.
		if (!model.isFromMe && model.id != PENDING_ERROR)
            statusIcon.gone()
		else
            statusIcon.visible()
	}
	
	// endregion
	// region Views
	
	val dateLabel: TextView by bindView(ids.itch_tv_date)
	/**
	 * Optional because the layout may not contain this view; callers use ?. so a missing view is
	 * skipped.
	 */
	val authorAvatarView: ImageView? by bindOptionalView(ids.itch_iv_avatar)
	val authorNameLabel: TextView? by bindOptionalView(ids.itch_tv_author_name)
	val messageContainer: BoundedLinearLayout by bindView(ids.itch_container_message)
	val messageText: TextView by bindView(ids.itch_tv_text)
	val statusIcon: ImageView by bindView(ids.itch_iv_status)
	val imageContainer: FrameLayout by bindView(ids.itch_container_image)
	val imageView: ImageView by bindView(ids.itch_iv_image)
	val imageProgress: ProgressBar by bindView(ids.itch_progress_image)
	val fileContainer: ViewGroup by bindView(ids.itch_container_file)
	val fileNameLabel: TextView by bindView(ids.itch_tv_file_name)
	
	// endregion
	// region Properties
	
	private val marginPx: Int by lazy { itemView.resources.getDimensionPixelSize(CoreR.dimen.margin_quadruple) }
	/**
	 * Lazy, so each icon is loaded at most once per holder, on first use.
	 */
	val errorIcon: Drawable? by lazy { drawable(DrawableRes.ic_chat_error) }
	val readIcon: Drawable? by lazy { drawable(DrawableRes.ic_chat_message_read) }
	val sentIcon: Drawable? by lazy { drawable(DrawableRes.ic_chat_message_sent) }
	val progressIcon: Drawable? by lazy { drawable(DrawableRes.ic_chat_message_in_progress) }

    private var callbacks: ChatCallbacks? = null

	/**
	 * Passed to onMessageHashTapped when a failed row is tapped.
	 */
	private var messageHash: String = ""
	private var fileId: Long = -1
    /**
     * Only "patient", "doctor" and "clinic" are recognised; any other value hides the author
     * label.
     */
    private var roomType: String = ""
	
	// endregion
	// region Listeners
	
	private fun onAvatarClick(view: View) {
		// Only a click on the avatar view triggers onInputCleared; clicks from other ids are
		// ignored.
		when (view.id) {
			ids.itch_iv_avatar -> callbacks?.onInputCleared()
		}
	}
	
	private fun onMessageTextLongClick(view: View): Boolean {
		// Returns true only for the text view, consuming the long click after passing the shown
		// text to onTextSent.
		return when (view.id) {
			ids.itch_tv_text -> {
				callbacks?.onTextSent(messageText.textString())
				true
            }
			else -> false
		}
	}
	
	private fun onMessageClick(view: View) {
		callbacks?.onMessageHashTapped(messageHash)
	}
	
	private fun onFileClick(view: View) {
		callbacks?.onItemSelected(fileId)
	}
	
	/**
	 * Declared above init, and Kotlin runs initialisers in textual order, so these are set before
	 * init attaches them.
	 */
	private val itemClickListener = View.OnClickListener(::onMessageClick)
	private val fileClickListener = View.OnClickListener(::onFileClick)
	private val avatarClickListener = View.OnClickListener(::onAvatarClick)
	private val longClickListener = View.OnLongClickListener(::onMessageTextLongClick)
	
	// endregion
	// region Constructor
	
	init {
		dateLabel.setupText()
		messageText.setupText()
		fileNameLabel.setupText()
		// Example: a 1080 px parent and a 64 px margin give a 1016 px maximum bubble width.
		messageContainer.setBoundedMaxWidth(parentWidth - marginPx)
		if (isFromMe) {
            messageContainer.background.setTint(MembershipTint.colorFor(emcMembershipStatus, context))
		} else
			messageContainer.background.tintDrawable(context, ColorRes.tint_chat_bg_other)
		
		// The avatar and long-click listeners are attached only here; bind() swaps only the row,
		// image and file listeners.
		authorAvatarView?.setOnClickListener(avatarClickListener)
		messageText.setOnLongClickListener(longClickListener)
		imageView.setOnClickListener(fileClickListener)
		fileContainer.setOnClickListener(fileClickListener)
	}
	
	// endregion
}
