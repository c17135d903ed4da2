package timeslots

/** The doctors the time step offers, imported here under this name. */
typealias DoctorsRepository = doctor.search.domain.FetchDoctorsUseCase
