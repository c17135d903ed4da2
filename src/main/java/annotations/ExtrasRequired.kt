package annotations

/** Marks a presenter or contract, or one of its calls, that needs its screen's extras set first. */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.SOURCE)
annotation class ExtrasRequired
