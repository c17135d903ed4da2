package app.model

/** The address of an avatar: a full URL as it is, a server path joined to [baseUrl]. */
fun String.toAvatarUrl(baseUrl: String): String =
    if (startsWith("http://") || startsWith("https://")) this else baseUrl.trimEnd('/') + "/" + trimStart('/')
