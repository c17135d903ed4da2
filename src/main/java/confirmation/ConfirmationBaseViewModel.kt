/*
 * Gives the personal data screens a Store of ConfirmationViewState fed by ConfirmationEvent, with
 * two outputs besides state. Picker requests go out as side effects through emit. Error messages
 * go through a separate channel that the screen reads as errors. Subclasses decide how events
 * change the state and when to emit.
 */
package confirmation

import gender.Gender
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import me.ondoc.patient.core.navigation.Destination
import mvi.ResultEvent
import mvi.Store
import java.time.LocalDate

/**
 * The personal data screen of a booking or second opinion: the form's events, the pickers it asks
 * the screen to show ([emit]) and the errors it shows ([emitError]).
 */
abstract class ConfirmationBaseViewModel(initialState: ConfirmationViewState) :
    Store<ConfirmationViewState, ConfirmationBaseViewModel.ConfirmationEvent, ResultEvent<ConfirmationBaseViewModel.Effect>>(initialState) {

    /**
     * With unlimited capacity, trySend is never refused for being full, so errors sent while
     * nothing collects wait in order.
     */
    private val errorChannel = Channel<Error>(Channel.UNLIMITED)

    /**
     * receiveAsFlow hands each error to one collector only, so two collectors would split the
     * errors between them.
     */
    val errors: Flow<Error> = errorChannel.receiveAsFlow()

    fun emit(event: ResultEvent<Effect>) = sendSideEffect(event)

    fun emitError(error: Error) {
        errorChannel.trySend(error)
    }

    sealed interface ConfirmationEvent {
        sealed interface FieldEvent : ConfirmationEvent {
            data object BackClicked : FieldEvent
            data object CloseClicked : FieldEvent
            data class GenderChanged(val gender: Gender) : FieldEvent
            data class SurnameChanged(val surname: String) : FieldEvent
            data class NameChanged(val name: String) : FieldEvent
            data class PatronymicChanged(val patronymic: String) : FieldEvent
            data class BirthDateChanged(val birthDate: LocalDate) : FieldEvent
            data object BirthDateClicked : FieldEvent
            data object GenderClicked : FieldEvent
            data object ApplyClicked : FieldEvent
        }

        /** The flow's next step, to open in place of this screen. */
        data class NavigateEvent(val destination: Destination) : ConfirmationEvent

        data class ErrorEvent(val throwable: Throwable) : ConfirmationEvent
    }

    sealed interface Effect {
        /**
         * Carries the current value, or null when none is set.
         */
        data class ShowBirthDatePicker(val birthDate: LocalDate?) : Effect
        data class ShowGenderPicker(val gender: Gender?) : Effect
    }

    sealed interface Error {
        data class Show(val message: String) : Error
    }
}
