package config

import network.ApiBaseUrl

/** The server address that file links are resolved against. */
class BaseUrlProvider(private val apiBaseUrl: ApiBaseUrl) {
    fun baseUrl(): String = apiBaseUrl.value
}
