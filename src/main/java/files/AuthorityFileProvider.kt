package files

/** Names the app's file provider, through which other apps reach the app's files. */
fun interface AuthorityFileProvider {
    fun getAuthority(): String
}
