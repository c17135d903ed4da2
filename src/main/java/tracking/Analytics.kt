/*
 * Lets the tracking package refer to analytics.Analytics under this name.
 */
package tracking

typealias Analytics = analytics.Analytics
