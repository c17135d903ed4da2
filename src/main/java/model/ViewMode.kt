package model

/** How the call screen lays out the participants: all in a grid, or the speaker large. */
enum class ViewMode { Grid, Speaker }
