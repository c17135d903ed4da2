package app.commentid

/** Takes the id of the comment a screen works on; -1 for a new one. */
interface CommentIdSetter {
    fun setCommentId(commentId: Long)
}
