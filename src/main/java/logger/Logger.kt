/*
 * Lets code in the logger package use the logging package's Logger facade.
 */
package logger

typealias Logger = logging.Logger
