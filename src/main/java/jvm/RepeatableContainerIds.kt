package jvm

import names.ClassId

object RepeatableContainerIds {
    /**
     * The compiler puts this on the container class it generates for a repeatable annotation.
     */
    val containerMetaAnnotation = ClassId.fromFqName("kotlin.jvm.internal.RepeatableContainer")
}
