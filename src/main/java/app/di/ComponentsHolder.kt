package app.di

import org.koin.core.Koin
import org.koin.mp.KoinPlatform
import processing.ActionProcessor

/** Hands screens not built by Koin the pool their presenters' requests run in and the DI context. */
object ComponentsHolder {
    fun presenterPool(): ActionProcessor = di.ComponentsHolder.actionProcessor()

    fun diContextProvider(): Koin = KoinPlatform.getKoin()
}
