package doctors

/** The found doctor, a doctor's remote service and a free time, as the doctor search names them. */
typealias DoctorModel2 = DoctorModel
typealias DoctorOnlineService = services.DoctorOnlineService
typealias TicketItem = schedule.TicketItem
