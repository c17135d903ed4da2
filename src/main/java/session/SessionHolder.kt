package session

/** Holds the payment session the payment screens share. */
interface SessionHolder
