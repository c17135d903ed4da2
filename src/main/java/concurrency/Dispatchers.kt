package concurrency

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Where screens run their UI work. */
val mainDispatcher: CoroutineDispatcher get() = Dispatchers.Main

/** Where blocking work (network, files) runs. */
val ioDispatcher: CoroutineDispatcher get() = Dispatchers.IO
