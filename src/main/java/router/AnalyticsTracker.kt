/*
 * Makes et.AnalyticsTracker usable under the router package.
 */
package router

typealias AnalyticsTracker = et.AnalyticsTracker
