/*
 * Holds annotation class ids and tests a compiled class for one marker annotation.
 * hasRepeatableAnnotation creates a boolean reference, hands it to a private visitor that walks
 * the class's annotations, and reads the flag once the walk returns.
 */
package annotations

import binary.BinaryClass
import jvm.AnnotationNames
import jvm.RepeatableContainerIds
import kotlin.jvm.internal.Ref
import names.ClassId
import source.SourceElement

object AnnotationClassIds {
    /**
     * Built into a set, so names that resolve to the same ClassId appear once.
     */
    val metaAnnotationIds: Set<ClassId> =
        listOf(
            AnnotationNames.TARGET,
            AnnotationNames.RETENTION,
            AnnotationNames.MUST_BE_DOCUMENTED,
            AnnotationNames.DEPRECATED,
            AnnotationNames.EXPERIMENTAL,
            AnnotationNames.SINCE_KOTLIN
        ).mapTo(mutableSetOf()) { ClassId.fromFqName(it) }

    val repeatableAnnotationId = ClassId.fromFqName(AnnotationNames.REPEATABLE_ANNOTATION)

    // True when the class carries the repeatable container meta-annotation
    fun hasRepeatableAnnotation(klass: BinaryClass) =
        Ref.BooleanRef().also { klass.visitAnnotations(RepeatableAnnotationVisitor(it), null) }.element

    /**
     * Only sets the shared flag and never clears it, so one match anywhere in the walk makes the
     * result true.
     */
    private class RepeatableAnnotationVisitor(private val found: Ref.BooleanRef) : BinaryClass.Visitor {
        override fun visitEnd() {}
        override fun visitAnnotation(classId: ClassId, source: SourceElement): BinaryClass.AnnotationArgumentVisitor? {
            if (classId == RepeatableContainerIds.containerMetaAnnotation) found.element = true
            // Returning null hands back no argument visitor for the annotation.
            return null
        }
    }
}
