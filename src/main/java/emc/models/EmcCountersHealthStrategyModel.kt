/*
 * Gson model of health-strategy unread counters, nested in EmcCountersModel; the SerializedName
 * keys fix the JSON names, so renaming a property keeps parsing intact.
 */
package emc.models

import com.google.gson.annotations.SerializedName

data class EmcCountersHealthStrategyModel(
    @SerializedName("hasUnreadGoals")
    val hasUnreadGoals: Boolean,
    @SerializedName("unreadNotesCount")
    val unreadNotesCount: Long,
    @SerializedName("unreadActiveReferralsCount")
    val unreadActiveReferralsCount: Long,
) {
    /**
     * Replaces the generated toString, so a newly added field must be added here to show up in
     * logs.
     */
    override fun toString(): String {
        return "EmcmosCountersHealthStrategyModel(" +
                "hasUnreadGoals=$hasUnreadGoals, " +
                "unreadNotesCount=$unreadNotesCount, " +
                "unreadActiveReferralsCount=$unreadActiveReferralsCount" +
                ")"
    }
}
