package me.ondoc.platform.config

/** A help desk team a request may be assigned to; the code names no entry yet. */
enum class HelpDeskAssigneeTeam
