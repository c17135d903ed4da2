package terms

/** A version of the user agreement: its [code] names the version accepted, [content] is HTML. */
data class TermsModel(val code: String, val content: String)
