/*
 * Open subclass of FileHelpersBase that adds no members of its own.
 */
package files

open class FileSearchBase : FileHelpersBase()
