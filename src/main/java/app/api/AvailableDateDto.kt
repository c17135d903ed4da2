/*
 * Gives schedule.DateDto the name this package's API code uses.
 */
package app.api

typealias AvailableDateDto = schedule.DateDto
