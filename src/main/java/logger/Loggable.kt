/*
 * Lets code in the logger package use the logging package's Loggable interface.
 */
package logger

typealias Loggable = logging.Loggable
