package opinion

/** What the patient still has to do at a clinic group before asking for a second opinion. */
enum class SecondOpinionAdditionStep {
    @com.google.gson.annotations.SerializedName("TERMS")
    Terms,
}

/** The clinic group's second opinion agreement; [text] is HTML. */
data class SecondOpinionAgreement(val text: String?)

/** Asks a doctor for a second opinion on one of the doctor's services. */
data class SecondOpinionRequestBody(val doctorId: Long, val serviceId: Long)

/** Asks for the payment of a second opinion on one of the doctor's services. */
data class DoctorOpinionPaymentRequest(val doctorId: Long, val serviceId: Long)
