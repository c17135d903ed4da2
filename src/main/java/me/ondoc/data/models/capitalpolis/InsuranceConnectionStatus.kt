package me.ondoc.data.models.capitalpolis

/** Whether the patient still has an insurance certificate to connect, in an app that offers insurance. */
data class InsuranceConnectionStatus(private val required: Boolean) {
    fun isConnectionRequired(): Boolean = required
}
