/*
 * Makes session.UserLoggedIdStore usable from this package under the same name, as one type.
 */
package app.session

/**
 * An alias only: it is the same type, so values move between both names without conversion.
 */
typealias UserLoggedIdStore = session.UserLoggedIdStore
