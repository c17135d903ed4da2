package news

/** A news article as the server gives it, by its session id. */
data class NewsSession(val newsId: Long, val title: String? = null, val body: String? = null, val imageUrl: String? = null)
