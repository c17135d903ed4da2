package me.ondoc.data.models

/** The result of a request whose answer carries nothing. */
class RxEmpty
