/*
 * Gives ApplyClicked, which storiesBlock returns, the name StoriesBlockState.
 */
package app.health.vm

typealias StoriesBlockState = ApplyClicked
