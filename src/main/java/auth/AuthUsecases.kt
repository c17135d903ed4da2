package auth

/** The app's use cases, imported here under this name. */
typealias AuthUsecases = repository.AppRouter
