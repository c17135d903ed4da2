package slots

// The time step's items, imported here under this package.
typealias DateItem = schedule.DateDto
typealias TicketItem = schedule.TicketItem

/** The page the doctor picker's first page is kept under (the doctors' reducer sets it). */
typealias HourItem = schedule.DoctorDto
