/*
 * Moderation states map to lowercase strings, and only "active" allows appointment actions.
 */
package me.ondoc.data.models

enum class ModerationStatus {

    MODERATION,
    ACTIVE;

    fun toStatus(): String {
        return name.lowercase()
    }

    companion object {
        val default = MODERATION

        fun isAppointmentActionAllowed(status: String?) = status == ACTIVE.toStatus()
    }
}
