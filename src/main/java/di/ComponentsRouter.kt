package di

/** The app's use cases that also serve clinics and chats (the personal doctor screen's call-back and chat). */
fun ComponentsHolder.router(): usecases.UseCases = getKoin().get()
