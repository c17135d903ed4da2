/*
 * Gives analytics.Analytics the second name AnalyticsLogger, so both aliases are one type.
 */
package app.analytics

typealias AnalyticsLogger = analytics.Analytics
