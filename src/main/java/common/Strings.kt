/*
 * Gives core.Strings a second name inside the common package.
 */
package common

typealias Strings = core.Strings
