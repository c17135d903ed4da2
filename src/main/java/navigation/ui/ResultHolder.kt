/*
 * Parcelable record of a result code, optional Intent, source destination and optional key, so a
 * result can be stored in a SavedStateHandle.
 */
package navigation.ui

import android.content.Intent
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import me.ondoc.patient.core.navigation.Destination

@Parcelize
data class ResultHolder(
    val code: Int,
    val data: Intent?,
    val sourceDestination: Destination,
    val resultKey: Long?,
) : Parcelable
