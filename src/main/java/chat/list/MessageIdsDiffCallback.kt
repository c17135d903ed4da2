/*
 * Compares two lists of message ids for DiffUtil. setIds must be called before each diff, and
 * destroy resets both lists to empty once the diff has been used. Positions index the lists
 * directly, so they must fall within the sizes reported.
 */
package chat.list

import androidx.recyclerview.widget.DiffUtil
import app.common.Destroyable2

class MessageIdsDiffCallback : DiffUtil.Callback(), Destroyable2 {

  private var oldIds: List<Long> = emptyList()
  private var newIds: List<Long> = emptyList()

  fun setIds(oldIds: List<Long>, newIds: List<Long>) {
    this.oldIds = oldIds
    this.newIds = newIds
  }

  override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    return oldIds[oldItemPosition] == newIds[newItemPosition]
  }

  /**
   * Contents count as equal whenever the ids match, so DiffUtil reports no changes for items
   * present in both lists.
   */
  override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    return oldIds[oldItemPosition] == newIds[newItemPosition]
  }

  override fun getOldListSize(): Int {
    return oldIds.size
  }

  override fun getNewListSize(): Int {
    return newIds.size
  }

  override fun destroy() {
    this.oldIds = emptyList()
    this.newIds = emptyList()
  }

}
