package hr

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the presenters run their collections on. */
object AppDispatchers {
    fun main(): CoroutineDispatcher = Dispatchers.Main
}
