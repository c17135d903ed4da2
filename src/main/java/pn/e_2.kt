package pn

/** A marker annotation on functions and classes. */
@Retention(AnnotationRetention.BINARY)
annotation class e_2
