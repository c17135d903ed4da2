/*
 * Exposes the session's logged user id store under the user package.
 */
package user

typealias UserLoggedIdStore = session.UserLoggedIdStore
