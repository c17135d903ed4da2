package me.ondoc.platform.config

/** A channel a notification kind may be sent through; the code names no entry yet. */
enum class NotificationType
