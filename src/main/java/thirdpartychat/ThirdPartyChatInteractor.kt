package thirdpartychat

import me.ondoc.patient.libs.network.emc.data.EdnaEndpoints

/** Readies the third-party chat: the patient's details for it come from the server. */
class ThirdPartyChatInteractor(private val endpoints: EdnaEndpoints) {
    suspend fun open() {
        endpoints.getEdnaPatientInfo()
    }
}
