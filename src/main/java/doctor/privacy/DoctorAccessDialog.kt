/*
 * Shows a single-choice dialog of two doctor access labels and reports the confirmed choice as a
 * DoctorAccessType. The factories put the result id, title, label ids and starting index into the
 * arguments, and onCreateDialog reads them. After recreation the saved index takes priority. OK
 * sends the mapped type to the parent fragment, or else the activity, when that host implements
 * DoctorAccessListener. Position and type convert through toIndex and toAccessType, so position 0
 * is GIVEN and 1 is DENIED.
 */
package doctor.privacy

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.android.ext.lazyIntArgument
import app.android.ext.lazyIntArrayArgument
import koin.ext.scopeOf
import me.ondoc.data.models.DoctorAccessType
import uikit.StringRes
import uikit.ThemeConfig

class DoctorAccessDialog : DialogFragment() {

    companion object {
        private const val RESULT_ID_EXTRA = "RESULT_ID_EXTRA"

        private const val TITLE_ID_EXTRA = "TITLE_ID_EXTRA"

        private const val SELECTED_INDEX_OUT_STATE = "SELECTED_INDEX_OUT_STATE"

        private const val EXTRA_STATUSES_ARRAY = "EXTRA_STATUSES_ARRAY"

        /**
         * Offers the full-access and related-view labels; a GIVEN status preselects the first, any
         * other status the second.
         */
        fun newInstance(notificationId: Int,
                        titleId: Int,
                        status: DoctorAccessType
        ): DoctorAccessDialog = DoctorAccessDialog().apply {
            val initialIndex = toIndex(status)
            arguments = bundleOf(
                    RESULT_ID_EXTRA to notificationId,
                    TITLE_ID_EXTRA to titleId,
                    EXTRA_STATUSES_ARRAY to intArrayOf(
                            StringRes.events_access_full, StringRes.view_doctor_related_view
                    ),
                    SELECTED_INDEX_OUT_STATE to initialIndex
            )
        }

        /**
         * Same dialog with the create and denied labels, so the same index mapping applies to a
         * different pair of labels.
         */
        fun newCreateOrDeniedInstance(notificationId: Int,
                                      titleId: Int,
                                      status: DoctorAccessType
        ): DoctorAccessDialog = DoctorAccessDialog().apply {
            val initialIndex = toIndex(status)
            arguments = bundleOf(
                    RESULT_ID_EXTRA to notificationId,
                    TITLE_ID_EXTRA to titleId,
                    EXTRA_STATUSES_ARRAY to intArrayOf(
                            StringRes.access_create, StringRes.doctor_access_denied
                    ),
                    SELECTED_INDEX_OUT_STATE to initialIndex
            )
        }

    }

    private val resultId by lazyIntArgument(RESULT_ID_EXTRA, -1)

    private val titleId by lazyIntArgument(TITLE_ID_EXTRA, -1)

    val statusLabelIds: IntArray? by lazyIntArrayArgument(EXTRA_STATUSES_ARRAY)

    /**
     * Kept in step with taps by onSelectionListener, but only read when OK is pressed, so Cancel
     * discards the change.
     */
    private var selectedIndex: Int = -1

    private val onSelectionListener = DialogInterface.OnClickListener { _, which ->
        selectedIndex = which
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val initialState = savedInstanceState ?: arguments
        // Saved state wins over arguments, and the fallback 0 applies only when both are null. For
        // example, picking the second item and then rotating saves 1, which is restored here.
        selectedIndex = initialState?.getInt(SELECTED_INDEX_OUT_STATE) ?: 0

        // Labels keep the order of the id array, so label i matches toAccessType(i).
        val statusLabels = statusLabelIds?.map { getString(it) }?.toTypedArray()

        val themeConfig = scopeOf().get<ThemeConfig>()
        return AlertDialog.Builder(requireContext(), themeConfig.dialogTheme())
            .setTitle(titleId)
            .setSingleChoiceItems(statusLabels, selectedIndex, onSelectionListener)
            .setPositiveButton(StringRes.ok) { _, _ ->
                val listener = parentFragment ?: activity
                // If neither host implements the listener, the choice is dropped silently.
                if (listener is DoctorAccessListener) {
                    listener.onAccessChanged(resultId, toAccessType(selectedIndex))
                }
            }
            .setNegativeButton(StringRes.cancel) { dialog, _ -> dialog.dismiss() }
            .create()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt(SELECTED_INDEX_OUT_STATE, selectedIndex)
    }

    /**
     * Every position except 0, including -1, gives DENIED.
     */
    fun toAccessType(position: Int): DoctorAccessType = when (position) {
        0 -> DoctorAccessType.GIVEN
        else -> DoctorAccessType.DENIED
    }

    fun toIndex(status: DoctorAccessType): Int = when (status) {
        DoctorAccessType.GIVEN -> 0
        else -> 1
    }

}
