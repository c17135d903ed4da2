package models

import events.FeedFile

/** The feed's clinic and doctor are the server's clinic and doctor. */
typealias ClinicModel2 = clinic.ClinicModel2

typealias Doctor = clinic.Doctor

/** The file's full address: a [baseUrl]-relative path joined to it, a full address kept; null without a path. */
fun FeedFile.format(baseUrl: String): String? = path()?.let { path ->
    if (path.startsWith("http")) path else baseUrl.trimEnd('/') + "/" + path.trimStart('/')
}

/** The address as the cards show it; none is shown as an empty text. */
@Suppress("UNUSED_PARAMETER")
fun String?.format(baseUrl: String): String = orEmpty()
