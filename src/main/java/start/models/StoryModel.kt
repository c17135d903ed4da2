/*
 * Lets start-screen code use the stories package's story model under this name.
 */
package start.models

typealias StoryModel = stories.StoryModel
