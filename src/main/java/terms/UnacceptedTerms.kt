package terms

/** Terms the patient has not accepted yet: their [text], shown before the booking is confirmed. */
data class UnacceptedTerms(val text: String)
