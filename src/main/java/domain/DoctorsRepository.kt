package domain

/** The doctors the doctor picker searches, imported here under this name. */
typealias DoctorsRepository = doctor.search.domain.FetchDoctorsUseCase
