package config

/** The new chat flow starts a clinic's chat at once; it is on where the clinic chats are. */
fun isNewChatFlowEnabled(): Boolean = ClinicSession.current().isClinicChatEnabled()
