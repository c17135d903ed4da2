/*
 * Gives the stories package the story placement type under the name StoryPhase.
 */
package stories

typealias StoryPhase = app.stories.StoryPlacement
