package program.details.ui

/** The screen of a program's limits and options. */
interface ProgramLimitsScreen
