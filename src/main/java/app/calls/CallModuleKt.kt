/*
 * Koin module that registers one CallSessionFactory, built from the Android application context,
 * under the VideoChatFactory type.
 */
package app.calls

import app.videochat.VideoChatFactory
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

val callModule = module {
    single {
        CallSessionFactory(applicationContext = androidContext())
    } bind VideoChatFactory::class
}
