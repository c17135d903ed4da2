/*
 * Names the ThreeTen backport's ZonedDateTime Processor in this package.
 */
package datetime

typealias Processor = org.threeten.bp.ZonedDateTime
