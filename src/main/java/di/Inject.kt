package di

import org.koin.core.Koin
import org.koin.mp.KoinPlatform

/** The app's container, for code that Koin does not build. */
fun inject(): Koin = KoinPlatform.getKoin()
