package files

/**
 * Base of the file helpers; its subclasses call no members of it.
 */
open class FileHelpersBase
