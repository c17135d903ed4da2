package di

import processing.ActionProcessor
import repository.AppRouter

/** The app's use cases, for screens that build their presenters themselves. */
fun provideUseCases(): AppRouter = ComponentsHolder.usecases()

/** The app's one request processor. */
fun provideProcessor(): ActionProcessor = ComponentsHolder.processor()
