/*
 * Lets auth code name the session's user id provider without importing session.
 */
package auth

typealias UserIdProvider = session.UserIdProvider
