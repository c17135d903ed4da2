/*
 * Builds the fragment screen for a comment destination; its bundle keys must match the fragment's
 * EXTRA_* keys, and a null comment id becomes -1.
 */
package comment.edit

import androidx.core.os.bundleOf
import screens.FragmentScreen
import me.ondoc.patient.core.navigation.Destination

fun CommentAddEditScreens(destination: Destination.CommentAddEdit): FragmentScreen {
    return FragmentScreen(
        CommentAddEditFragment::class.java.name,
        bundleOf(
            "extra::med_data_id" to destination.medicalDataId,
            "extra::med_record_type" to destination.medRecordType,
            "extra::comment_id" to (destination.commentId ?: -1L),
        )
    )
}
