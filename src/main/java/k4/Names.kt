package k4

/** The minified name of androidx's ContextCompat. */
typealias a_2 = androidx.core.content.ContextCompat
