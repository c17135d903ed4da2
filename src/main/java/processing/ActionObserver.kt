package processing

/**
 * Receives a request's results from the [ActionProcessor].
 */
interface ActionObserver<in T> {
    fun onNext(result: T)

    fun onError(error: Throwable)

    fun onComplete()
}
