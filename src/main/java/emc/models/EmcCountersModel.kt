/*
 * Gson model of badge counts and change flags, with the health-strategy counters nested as their
 * own object parsed in the same Gson pass.
 */
package emc.models

import com.google.gson.annotations.SerializedName

/**
 * The fields are non-null Kotlin types, but Gson fills them by reflection, so a key missing from
 * the JSON can leave healthStrategy null at runtime.
 */
data class EmcCountersModel(
    @SerializedName("invoicesCount")
    val invoicesCount: Int,
    @SerializedName("certificatesCount")
    val certificatesCount: Int,
    @SerializedName("documentsCount")
    val documentsCount: Int,
    @SerializedName("healthStrategy")
    val healthStrategy: EmcCountersHealthStrategyModel,
    @SerializedName("startScreenHasBadge")
    val startScreenHasBadge: Boolean,
    @SerializedName("programsHasChanges")
    val programsHasChanges: Boolean,
) {
    override fun toString(): String {
        return "EmcCountersModel(" +
                "invoicesCount=$invoicesCount, " +
                "certificatesCount=$certificatesCount, " +
                "documentsCount=$documentsCount, " +
                "healthStrategy=$healthStrategy, " +
                "startScreenHasBadge=$startScreenHasBadge, " +
                "programsHasChanges=$programsHasChanges" +
                ")"
    }
}
