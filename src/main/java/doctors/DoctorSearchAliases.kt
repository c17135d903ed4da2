package doctors

/** The doctor search's use cases as its module names them under this package. */
typealias FetchDoctorChatRoomUseCase = chats.FetchDoctorChatRoomUseCase
typealias UpdateDoctorFavoriteStatusUseCase = doctor.UpdateDoctorFavoriteStatusUseCase
typealias FetchDoctorServicesUseCase = i20.DoctorServicesFetcher
