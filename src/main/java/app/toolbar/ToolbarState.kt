/*
 * Parcelable flags that say whether the edit, add and apply toolbar buttons are shown.
 */
package app.toolbar

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ToolbarState(

	val isEditButtonShown: Boolean,
	val isAddButtonShown: Boolean,
	val isApplyButtonShown: Boolean
) : Parcelable
