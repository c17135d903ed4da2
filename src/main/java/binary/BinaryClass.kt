package binary

import names.ClassId
import source.SourceElement

/**
 * A compiled class whose annotations can be walked.
 */
interface BinaryClass {

    /**
     * Calls [visitor] once for each class annotation, then visitEnd. [cachedContents] are the
     * class file bytes when the caller already has them.
     */
    fun visitAnnotations(visitor: Visitor, cachedContents: ByteArray?)

    interface Visitor {
        // Returns the visitor for the annotation's arguments, or null to skip them.
        fun visitAnnotation(classId: ClassId, source: SourceElement): AnnotationArgumentVisitor?

        fun visitEnd()
    }

    /**
     * Receives the arguments of one annotation.
     */
    interface AnnotationArgumentVisitor
}
