/*
 * Makes analytics.Analytics usable under app.analytics by the same name.
 */
package app.analytics

typealias Analytics = analytics.Analytics
