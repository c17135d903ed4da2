package base

/** The use cases' base, imported here under this package. */
typealias BaseUseCase = usecase.BaseUseCase
