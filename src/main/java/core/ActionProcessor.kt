/*
 * Makes processing.ActionProcessor importable as core.ActionProcessor.
 */
package core

typealias ActionProcessor = processing.ActionProcessor
