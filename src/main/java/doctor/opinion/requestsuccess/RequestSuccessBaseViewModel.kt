/*
 * Base store contract for the request-success screen over RequestSuccessState. Result events carry
 * either a fetched ChatRoomModel or a failure cause string. ShowGeneralError passes that cause on
 * as a one-off side effect.
 */
package doctor.opinion.requestsuccess

import me.ondoc.data.models.ChatRoomModel
import mvi.Store

abstract class RequestSuccessBaseViewModel(
    initialState: RequestSuccessState,
) : Store<RequestSuccessState, RequestSuccessBaseViewModel.Event, RequestSuccessBaseViewModel.Action>(initialState) {
    sealed interface Event {
        sealed interface Result : Event {
            data class Success(
                val model: ChatRoomModel,
            ) : Result

            data class Failure(
                val cause: String,
            ) : Result
        }
    }

    sealed interface Action {
        data class ShowGeneralError(
            val cause: String,
        ) : Action
    }
}
