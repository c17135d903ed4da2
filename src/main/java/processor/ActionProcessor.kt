/*
 * Lets the processor package name processing's ActionProcessor, the same class.
 */
package processor

typealias ActionProcessor = processing.ActionProcessor
