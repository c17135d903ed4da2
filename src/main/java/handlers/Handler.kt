package handlers

/** What SuppressionHelper hands out by default. */
open class Handler

open class DefaultHandler : Handler()
