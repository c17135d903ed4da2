package names

/**
 * A class named by its package and its name inside the package (nested names keep their dots).
 */
data class ClassId(val packageName: String, val relativeName: String) {
    companion object {
        // A name with no dot is a class in the root package.
        fun fromFqName(fqName: String) = ClassId(fqName.substringBeforeLast('.', ""), fqName.substringAfterLast('.'))
    }
}
