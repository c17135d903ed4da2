package interactor

import network.safeCall

/** An interactor over the server's endpoints. */
abstract class BaseInteractor {
    /** Runs the server call [block]; its failure as a failed Result. */
    protected suspend fun <T> callWithEndpoints(block: suspend () -> T): Result<T> = safeCall(block)
}
