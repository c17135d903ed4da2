/*
 * Makes core.Strings available from resources under the same name.
 */
package resources

typealias Strings = core.Strings
