package locations

import network.ApiBaseUrl

/**
 * The address of a file the server keeps at [path] (of the kind [type]): a full address as it is,
 * a path under [baseUrl]; none without a path.
 */
fun resolveLocation(path: String?, baseUrl: ApiBaseUrl, type: String?): String? = when {
    path.isNullOrBlank() -> null
    path.startsWith("http") -> path
    else -> baseUrl.url.trimEnd('/') + "/" + path.trimStart('/')
}
