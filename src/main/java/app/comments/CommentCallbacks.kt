/*
 * Callbacks for comment rows, adding a file-click event that carries both ids.
 */
package app.comments

import recycler.AdapterCallbacks

interface CommentCallbacks : AdapterCallbacks<Long> {
    fun onFileClick(commentId: Long, fileId: Long)
}
