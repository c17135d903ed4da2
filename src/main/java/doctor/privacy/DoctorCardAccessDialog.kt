/*
 * Shows a single-choice dialog of card access levels and reports the confirmed choice as a
 * DoctorCardAccessType. The list holds the labels of the array resource from getLabelsRes,
 * followed by the full-access label. The starting index comes from the factory arguments or, after
 * recreation, from saved state. OK converts the position with toAccessType and passes it with
 * resultId to the parent fragment, or else the activity, when that host implements
 * DoctorCardAccessListener; Cancel only dismisses.
 */
package doctor.privacy

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.android.ext.lazyIntArgument
import koin.ext.scopeOf
import me.ondoc.data.models.DoctorCardAccessType
import uikit.ArrayRes
import uikit.StringRes
import uikit.ThemeConfig

class DoctorCardAccessDialog : DialogFragment() {

    companion object {
        private const val RESULT_ID_EXTRA = "RESULT_ID_EXTRA"

        private const val TITLE_ID_EXTRA = "TITLE_ID_EXTRA"

        private const val SELECTED_INDEX_OUT_STATE = "SELECTED_INDEX_OUT_STATE"

        fun newInstance(notificationId: Int,
                        titleId: Int,
                        status: DoctorCardAccessType
        ): DoctorCardAccessDialog = DoctorCardAccessDialog().apply {
            // SELF_VIEW_ONLY preselects position 0, SELF_VIEW_AND_CREATE position 1, and any other
            // type position 2.
            val initialIndex = toIndex(status)
            arguments = bundleOf(
                    RESULT_ID_EXTRA to notificationId,
                    TITLE_ID_EXTRA to titleId,
                    SELECTED_INDEX_OUT_STATE to initialIndex
            )
        }

    }

    val resultId by lazyIntArgument(RESULT_ID_EXTRA, -1)

    private val titleId by lazyIntArgument(TITLE_ID_EXTRA, -1)

    /**
     * Updated on each tap; only the OK handler reads it.
     */
    private var selectedIndex: Int = -1

    private val onSelectionListener = DialogInterface.OnClickListener { _, which ->
        selectedIndex = which
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The full access option is appended after the labels from the array resource
        val statuses = resources.getStringArray(getLabelsRes())
            .plus(resources.getString(StringRes.events_access_full))

        val initialState = savedInstanceState ?: arguments
        // Saved state takes priority over arguments; with neither present, the first item starts
        // selected.
        selectedIndex = initialState?.getInt(SELECTED_INDEX_OUT_STATE) ?: 0

        val themeConfig = scopeOf().get<ThemeConfig>()
        return AlertDialog.Builder(requireContext(), themeConfig.dialogTheme())
            .setTitle(titleId)
            .setSingleChoiceItems(statuses, selectedIndex, onSelectionListener)
            .setPositiveButton(StringRes.ok) { _, _ ->
                val listener = parentFragment ?: activity
                if (listener is DoctorCardAccessListener) {
                    // Without a listening host, the selection is not delivered anywhere.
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
     * Positions 0 and 1 select the self-view types; every other position, including the appended
     * full-access label and -1, gives FULL_VIEW_AND_CREATE.
     */
    fun toAccessType(position: Int): DoctorCardAccessType = when (position) {
        0 -> DoctorCardAccessType.SELF_VIEW_ONLY
        1 -> DoctorCardAccessType.SELF_VIEW_AND_CREATE
        else -> DoctorCardAccessType.FULL_VIEW_AND_CREATE
    }

    fun toIndex(status: DoctorCardAccessType): Int = when (status) {
        DoctorCardAccessType.SELF_VIEW_ONLY -> 0
        DoctorCardAccessType.SELF_VIEW_AND_CREATE -> 1
        else -> 2
    }

    fun getLabelsRes(): Int = ArrayRes.label_garnezo_access_status

}
