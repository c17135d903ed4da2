package me.ondoc.data.models

/** A free time of the doctor's schedule. */
typealias TicketModel = schedule.TicketItem
