package oauth

/** Asks the server for the state-services sign-in page; [url] is where the page sends the user back. */
data class EsiaAttachRequest(val url: String)

/** The state-services sign-in page to open. */
data class EsiaAttachLink(val url: String?)
