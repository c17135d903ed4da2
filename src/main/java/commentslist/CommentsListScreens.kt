package commentslist

import androidx.core.os.bundleOf
import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

/** The comments list's fragment, with the record and whether the patient may comment in its arguments. */
object CommentsListScreens {
    fun createScreen(destination: Destination.CommentsList): FragmentScreen = FragmentScreen(
        CommentsListFragment::class.java.name,
        bundleOf(
            CommentsListFragment.EXTRA_MED_DATA_ID to destination.medicalDataId,
            CommentsListFragment.EXTRA_MED_RECORD_TYPE to destination.medRecordType,
            CommentsListFragment.EXTRA_CAN_COMMENT to destination.canComment,
        ),
    )
}
