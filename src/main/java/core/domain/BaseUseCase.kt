package core.domain

/** The campaign's use cases stand on the app's base use case. */
typealias BaseUseCase = usecase.BaseUseCase
