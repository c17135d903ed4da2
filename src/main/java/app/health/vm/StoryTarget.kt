/*
 * Closed set of story destinations; only UserName carries data, a name.
 */
package app.health.vm

sealed class StoryTarget {
    data class UserName(val name: String) : StoryTarget()
    data object Doctor : StoryTarget()
    data object Meet : StoryTarget()
}
