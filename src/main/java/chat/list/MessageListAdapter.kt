/*
 * Shows chat messages in a RecyclerView, diffs each new list by message creation times, and keeps
 * a target position in view. setItems hands the items to the base adapter, then runs DiffUtil over
 * the old and new id lists and sends the result to a listener that only logs and decides whether
 * to scroll. Scrolls run later through scheduleScroll on the attached RecyclerView. A typing row
 * is shown as a header while typingVisible is set. The adapter is also the ChatCallbacks passed to
 * each message holder, and it forwards taps and sends to the callbacks it was built with.
 */
package chat.list

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import app.common.EmcMembershipStatus
import logging.Logger
import logging.Loggable
import me.ondoc.data.models.ChatMessageModel
import recycler.BaseRecyclerAdapter
import java.util.concurrent.atomic.AtomicInteger

class MessageListAdapter(context: Context, callbacks: ChatCallbacks, private val emcMembershipStatus: EmcMembershipStatus) :
  BaseRecyclerAdapter<ChatMessageModel, Long>(context, callbacks), ChatCallbacks, Loggable {

  private var typingVisible: Boolean = false

  private var typingName: String? = null

  /**
   * Ids of the last list given to setItems, kept as the old side of the next diff.
   */
  private var currentIds: List<Long> = emptyList()
  private val diffCallback = MessageIdsDiffCallback()

  /**
   * Adapter position that inserts, moves and typing changes scroll to; it is 0 unless a caller
   * changes it.
   */
  var scrollTargetPosition = 0

  private var roomType: String = ""

  private val loggingEnabled = true

  /**
   * Counts created holders for the debug log only; getAndIncrement logs the count before adding
   * the current holder, so the first log reads 0.
   */
  private val holderCounter = AtomicInteger()

  override val logEnabled: Boolean
    get() = loggingEnabled

  /**
   * Messages are identified by creation time, so two messages with the same creation time get the
   * same id in the diff.
   */
  override val itemIdSelector: (ChatMessageModel) -> Long = { it.creationTime }

  override fun hasHeader(): Boolean = typingVisible

  private var recyclerView: RecyclerView? = null

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    this.recyclerView = recyclerView
  }

  override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    this.recyclerView = null
  }

  /** Scrolls to the newest message. */
  fun moveToStart() = scheduleScroll()

  companion object {

    private const val TYPE_SENDER = 0
    private const val TYPE_RECEIVER = 1
    private const val TYPE_TYPING = -1

  }

  /**
   * Receives DiffUtil results; none of its handlers notify the adapter of changes, they only log
   * and may schedule a scroll.
   */
  private val listUpdateCallback = object : ListUpdateCallback {

    override fun onInserted(position: Int, count: Int) {
      handleInserted(position, count)
    }

    override fun onRemoved(position: Int, count: Int) {
      handleRemoved(position, count)
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
      handleChanged(position, count)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
      handleMoved(fromPosition, toPosition)
    }

  }

  override fun onInputCleared() {
    getCallbacks()?.onInputCleared()
  }

  fun setRoomType(roomType: String) {
    this.roomType = roomType
    // Rebinds every row so each holder receives the new room type.
    notifyDataSetChanged()
  }

  override fun onMessageHashTapped(messageHash: String) {
    getCallbacks()?.onMessageHashTapped(messageHash)
  }

  fun showTypingFrom(name: String?) {
    typingName = name
    setTypingVisible(true)
    // Scrolls even when the typing row was already visible and setTypingVisible returned early.
    scheduleScroll()
  }

  private fun handleMoved(fromPosition: Int, toPosition: Int) {
    if (logEnabled) Logger.debug(loggerTag, "Moved: $fromPosition -> $toPosition")
    // A move that ends on the target position scrolls to it again.
    if (toPosition == scrollTargetPosition) {
      scheduleScroll()
    }
  }

  private fun handleChanged(position: Int, count: Int) {
    if (logEnabled) Logger.debug(loggerTag, "Changed: $position -> $count")
  }

  private fun handleInserted(position: Int, count: Int) {
    if (logEnabled) Logger.debug(loggerTag, "Inserted: $position -> $count")
    // Scrolls when rows land at the target or just after it, or when the insertion is the whole
    // list, as on a first setItems of 5 messages into an empty list, where itemCount and count are
    // both 5.
    if (position == scrollTargetPosition || position == scrollTargetPosition + 1 || itemCount == count) {
      scheduleScroll()
    }
  }

  private fun handleRemoved(position: Int, count: Int) {
    if (logEnabled) Logger.debug(loggerTag, "Removed: $position -> $count")
  }

  private fun scheduleScroll() {
    // Two delayed passes: smoothScrollToTarget after 128 ms, then scrollToTarget at 628 ms. Both are skipped when no
    // RecyclerView is attached.
    recyclerView?.postDelayed({ smoothScrollToTarget() }, 128)
    recyclerView?.postDelayed({ scrollToTarget() }, 128L + 500)
  }

  private fun smoothScrollToTarget() {
    if (itemCount > 0) {
      recyclerView?.smoothScrollToPosition(scrollTargetPosition)
    }
  }

  private fun scrollToTarget() {
    recyclerView?.scrollToPosition(scrollTargetPosition)
  }

  override fun getViewType(position: Int): Int {
    val model = items[position]
    return if (model.isFromMe) TYPE_SENDER else TYPE_RECEIVER
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The typing row uses type -1, which getViewType never returns.
    if (getItemViewType(position) == TYPE_TYPING) {
      (holder as TypingViewHolder).showTypingName(typingName)
    } else {
      val viewHolder = holder as ChatMessageViewHolder
      val model = getItem(position)
      // The last data item has no successor, so the negated creation time of the item itself is
      // passed instead; a message created at 1000 gets -1000.
      val nextCreationTime = if (toDataPosition(position) != items.size - 1) getItem(position + 1).creationTime else -model.creationTime
      viewHolder.bind(model, nextCreationTime, roomType, this, emcMembershipStatus)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    if (logEnabled) Logger.debug(loggerTag, "Holders count: ${holderCounter.getAndIncrement()}")
    return when (viewType) {
      TYPE_TYPING -> TypingViewHolder.create(inflater)
      TYPE_SENDER -> ChatMessageViewHolder.createMine(inflater, parent, emcMembershipStatus)
      TYPE_RECEIVER -> ChatMessageViewHolder.createOther(inflater, parent)
      else -> throw IllegalArgumentException("Unknown item view type: $viewType")
    }
  }

  fun setTypingVisible(value: Boolean) {
    // Returns early when the value is unchanged, so a repeated call neither rebinds nor logs a
    // second insert or removal.
    if (typingVisible == value)
      return
    typingVisible = value
    notifyDataSetChanged()
    // Treats the header as one row at position 0; with the default target of 0, showing the typing
    // row schedules a scroll.
    if (typingVisible) {
      handleInserted(0, 1)
    } else {
      handleRemoved(0, 1)
    }
  }

  fun getCallbacks(): ChatCallbacks? {
    return callbacks as ChatCallbacks?
  }

  /**
   * Synchronized so that two calls cannot interleave between reading currentIds and reusing the
   * shared diffCallback.
   */
  @Synchronized
  override fun setItems(items: List<ChatMessageModel>) {
    super.setItems(items)
    val oldIds = currentIds
    currentIds = items.map { itemIdSelector(it) }
    diffCallback.setIds(oldIds, currentIds)
    // Move detection is off, so DiffUtil reports reordered ids as removals and insertions, and
    // onMoved is not called.
    val result = DiffUtil.calculateDiff(diffCallback, false)
    result.dispatchUpdatesTo(listUpdateCallback)
    // Drops the callback's references to both id lists once the result has been dispatched.
    diffCallback.destroy()
  }

  fun clearTyping() {
    setTypingVisible(false)
    typingName = null
  }

  override fun onTextSent(text: String) {
    // Empty text is dropped here and never reaches the outer callbacks.
    if (text.isNotEmpty()) {
      getCallbacks()?.onTextSent(text)
    }
  }

}
