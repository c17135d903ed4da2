package me.ondoc.patient.data.models

/** The next step of a contact change: confirm leaving the old contact, or confirm the new one. */
enum class RequiredAction { EDIT_FLOW_ACTION_UNBIND_OLD, EDIT_FLOW_ACTION_BIND_NEW }
