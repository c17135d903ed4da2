package pelvebex

import mvi.BasePresenter

/** The story screen reports each watched story here (onEvent); the health screen reads flow(). */
class StoryWatchedEvents : BasePresenter<OnStoryWatched>(), StoryWatchedCallback
