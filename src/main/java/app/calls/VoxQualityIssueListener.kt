/*
 * Gives CallQualityListener a second name within the same package.
 */
package app.calls

typealias VoxQualityIssueListener = CallQualityListener
