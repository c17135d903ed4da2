/*
 * Makes the logging package's Logger usable here under the same name.
 */
package app.common

typealias Logger = logging.Logger
