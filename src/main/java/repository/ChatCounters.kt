package repository

import gr0.CountersInteractor

/** The unread messages' count of all rooms, as the chat engine names [CountersInteractor.updateCounters]. */
fun CountersInteractor.setTotalUnread(count: Int) = updateCounters(count)
