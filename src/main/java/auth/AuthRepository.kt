package auth

/** The signed-in account's store, as the billing interactor takes it. */
interface AuthRepository
