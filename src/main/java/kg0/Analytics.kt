/*
 * Makes analytics.Analytics reachable under the same name from package kg0.
 */
package kg0

typealias Analytics = analytics.Analytics
