package source

/**
 * Where a declaration or annotation was read from.
 */
interface SourceElement
