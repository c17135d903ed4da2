/*
 * Maps each chat target to the string resource used as its title, choosing insurance wording when
 * FeatureFlags.insuranceEnabled is on.
 */
package app.chat.welsavio

import app.components.FeatureFlags
import app.resources.StringRes
import me.ondoc.patient.data.models.vm.ChatTarget

fun getChatTargetTitle(target: ChatTarget): Int = target.title

val ChatTarget.title: Int
    get() {
        var i: Int
        // The when covers both ChatTarget values, so i is always assigned before it is returned.
        when (this) {
            ChatTarget.DOCTOR ->
                i = if (FeatureFlags.insuranceEnabled) {
                    StringRes.insurance_chat_medical_coordinator
                } else {
                    StringRes.chat_with_doctor
                }
            ChatTarget.CLINIC ->
                i = if (FeatureFlags.insuranceEnabled) {
                    StringRes.write_to_clinic
                } else {
                    StringRes.chat_with_clinic
                }
        }
        return i
    }
