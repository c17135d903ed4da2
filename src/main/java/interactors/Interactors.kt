package interactors

// The clinic's interactors, imported here under this package.
typealias CallBackRequestInteractor = interactor.CallbackRequestInteractor
typealias ClinicStatsInteractor = app.clinic.domain.ClinicStatsInteractor
typealias FetchClinicChatRoom = clinicchat.FetchClinicChatRoom
typealias UserPermissionsSource = app.clinic.domain.UserPermissionsSource
