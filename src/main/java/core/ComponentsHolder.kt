package core

import errors.ErrorMessageResolver
import io.reactivex.disposables.CompositeDisposable
import org.koin.mp.KoinPlatform
import resources.ResourceProvider

/** What the cabinet connect builds its presenter from. */
object ComponentsHolder {
    /** A new set of the screen's requests, cleared with it. */
    fun disposable(): CompositeDisposable = CompositeDisposable()

    fun resources(): ResourceProvider = KoinPlatform.getKoin().get()

    fun errorDisplayer(): ErrorMessageResolver = ErrorMessageResolver
}
