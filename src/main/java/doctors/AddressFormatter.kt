package doctors

/** Addresses of the server's files (avatars), which the server gives as paths. */
object AddressFormatter {
    /** A path becomes an address on [baseUrl]; a full address stays; no path is no address. */
    fun resolve(path: String?, baseUrl: String): String? = when {
        path.isNullOrBlank() -> null
        path.startsWith("http://") || path.startsWith("https://") -> path
        else -> baseUrl.trimEnd('/') + "/" + path.trimStart('/')
    }
}
