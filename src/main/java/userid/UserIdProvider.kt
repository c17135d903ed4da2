/*
 * Exposes the user package's id provider under the userid package.
 */
package userid

typealias UserIdProvider = user.UserIdProvider
