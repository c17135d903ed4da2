/*
 * Names the session's user id provider and logged-in id store under this package.
 */
package account

typealias UserIdProvider = session.UserIdProvider

typealias UserLoggedIdStore = session.UserLoggedIdStore
