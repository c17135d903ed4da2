/*
 * Exposes the session's user id provider under the user package.
 */
package user

typealias UserIdProvider = session.UserIdProvider
