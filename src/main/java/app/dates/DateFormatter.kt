/*
 * Names dateformat's DateFormatter for callers importing from app.dates.
 */
package app.dates

typealias DateFormatter = dateformat.DateFormatter
