/*
 * Factory contract whose product type is OnStoryWatched events.
 */
package pelvebex

import events.Factory

interface StoryWatchedCallback : Factory<OnStoryWatched>
