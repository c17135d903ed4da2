package uikit

/** A page for the web view from the terms' HTML [content]. */
object TermsHtml {
    fun build(content: String): String =
        "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>$content</body></html>"
}
