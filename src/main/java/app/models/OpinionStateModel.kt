package app.models

import models.format as formatFile

/** The patient's second opinion request, as the health screen's load reads it (LoadOpinionDetails). */
typealias OpinionStateModel = clinic.OpinionDetails

/** The server's file [path] as an address under [baseUrl]; null when there is no path. */
fun format(path: String?, baseUrl: String): String? = events.FeedFile(path).formatFile(baseUrl)
