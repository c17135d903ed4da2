/*
 * Exposes datetime's DateTimeDialogs to callers in the app.datetime package.
 */
package app.datetime

typealias DateTimeDialogs = datetime.DateTimeDialogs
