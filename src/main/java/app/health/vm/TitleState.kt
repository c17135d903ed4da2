/*
 * Lets code refer to StoryTarget by the name TitleState as well.
 */
package app.health.vm

typealias TitleState = StoryTarget
