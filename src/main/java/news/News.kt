package news

/** A news item, as the widgets name it. */
typealias News = NewsSession
