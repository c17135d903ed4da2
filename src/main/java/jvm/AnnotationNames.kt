package jvm

/**
 * Fully qualified names of the annotations that describe other annotations.
 */
object AnnotationNames {
    const val TARGET = "kotlin.annotation.Target"
    const val RETENTION = "kotlin.annotation.Retention"
    const val MUST_BE_DOCUMENTED = "kotlin.annotation.MustBeDocumented"
    const val DEPRECATED = "kotlin.Deprecated"
    const val EXPERIMENTAL = "kotlin.Experimental"
    const val SINCE_KOTLIN = "kotlin.SinceKotlin"
    const val REPEATABLE_ANNOTATION = "kotlin.annotation.Repeatable"
}
