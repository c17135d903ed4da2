/*
 * Drives the personal-info confirmation screen: a reducer turns each event into a new view state,
 * and form edits pass through FormValidationUtils so the apply button's status tracks the fields.
 * Applying sends the entered data for verification in a launched job, then asks the
 * appointment-booking or BelsaTra flow for the next step, depending on the destination's flow
 * type. That job reports back through the reducer as a NavigateEvent or an ErrorEvent. The
 * starting state comes from the destination's Info; in the Empty case every event except Back and
 * Close is logged as unexpected.
 */
package confirmation

import api.ApiException
import app.appointment.booking.AppointmentBookingFlow
import app.appointment.booking.AppointmentBookingFlowStep
import app.appointment.navigation.toDestination as toAppointmentDestination
import ctabutton.CtaButtonState
import confirmation.ConfirmationBaseViewModel.ConfirmationEvent
import confirmation.ConfirmationViewState.ConfirmationEmptyState
import confirmation.ConfirmationViewState.ConfirmationFormState
import app.logging.logUnexpectedState
import errors.toErrorMessage
import app.flow.FlowType
import app.flow.FlowStepWithOutput
import kotlinx.coroutines.Job
import logging.Loggable
import logging.createLogger
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.core.navigation.Destination.AppointmentBooking.ConfirmPersonalInfoDestination
import me.ondoc.patient.core.navigation.Destination.AppointmentBooking.ConfirmPersonalInfoDestination.Info
import mvi.ResultEvent
import mvi.launchForResult
import app.navigation2.Navigator
import booking.core.BookingStep
import booking.core.BelsaTraFlowInteractor
import belsatra.toDestination
import gender.Gender
import java.time.LocalDate
import app.family.PatientVerificationRepository
import verification.PatientVerification

/**
 * The destination is read in several places: its Info gives the initial state and the phone flag
 * on apply, and its flow type and step outputs registry choose the next screen.
 */
class ConfirmationViewModelImpl(
    private val destination: ConfirmPersonalInfoDestination,
    private val appointmentFlowInteractor: AppointmentBookingFlow,
    private val belsaTraFlowInteractor: BelsaTraFlowInteractor,
    private val patientInteractor: PatientVerificationRepository,
    private val navigation: Navigator<Destination>,
) : ConfirmationBaseViewModel(destination.info.initialState()), Loggable by createLogger() {

    override val reducer: (ConfirmationViewState, ConfirmationEvent) -> ConfirmationViewState = { state, event ->
        when (event) {
            ConfirmationEvent.FieldEvent.BackClicked -> {
                navigation.navigateBack()
                state
            }
            ConfirmationEvent.FieldEvent.CloseClicked -> {
                // Leaves the whole flow, while Back only leaves this screen.
                navigation.navigateToMain()
                state
            }
            is ConfirmationEvent.FieldEvent.GenderChanged -> { applyFormUpdate(state, event) { withGender(it) } }
            is ConfirmationEvent.FieldEvent.SurnameChanged -> { applyFormUpdate(state, event) { withSurname(it) } }
            is ConfirmationEvent.FieldEvent.NameChanged -> { applyFormUpdate(state, event) { withName(it) } }
            is ConfirmationEvent.FieldEvent.PatronymicChanged -> {
                applyFormUpdate(state, event) { withPatronymic(it) }
                    .also { emit(ResultEvent.Empty()) }
            }
            is ConfirmationEvent.FieldEvent.BirthDateChanged -> {
                applyFormUpdate(state, event) { withDocumentData(it) }
                    .also { emit(ResultEvent.Empty()) }
            }
            ConfirmationEvent.FieldEvent.BirthDateClicked -> {
                when (state) {
                    is ConfirmationFormState -> {
                        // The picker opens on the current date, which is null when Info had no
                        // birthday.
                        emit(ResultEvent.Value(Effect.ShowBirthDatePicker(state.birthDate)))
                        state
                    }
                    ConfirmationEmptyState -> logUnexpectedState(state, event)
                }
            }
            ConfirmationEvent.FieldEvent.GenderClicked -> {
                when (state) {
                    is ConfirmationFormState -> {
                        emit(ResultEvent.Value(Effect.ShowGenderPicker(state.gender)))
                        state
                    }
                    ConfirmationEmptyState -> logUnexpectedState(state, event)
                }
            }
            ConfirmationEvent.FieldEvent.ApplyClicked -> {
                when (state) {
                    ConfirmationEmptyState -> logUnexpectedState(state, event)
                    is ConfirmationFormState -> {
                        // The returned state shows Loading and turns on error display at once; the
                        // request result arrives later as a separate event whose state replaces
                        // both.
                        val newState = state.copy(status = CtaButtonState.Loading, showErrors = true)

                        // A blank patronymic is sent as null, so "" and "  " both mean none.
                        val patient = PatientVerification(
                            surname = state.surname,
                            name = state.name,
                            patronymic = state.patronymic.takeIf { !it.isBlank() },
                            gender = state.gender,
                            birthDate = state.birthDate,
                        )

                        // Only Filled carries the phone flag. A form state is built only from
                        // Filled, so Empty should not reach here; it is logged and false is passed
                        // as the fallback.
                        val phoneConfirmationRequired = when (val input = destination.info) {
                            Info.Empty -> logUnexpectedState(false, event)
                            is Info.Filled -> input.isPhoneConfirmationRequired
                        }

                        // The returned Job is not kept; the outcome comes back only through the
                        // events built in that method.
                        confirmPersonalInfoAndGetNextScreen(
                            patient = patient,
                            phoneConfirmationRequired = phoneConfirmationRequired
                        )

                        newState
                    }
                }
            }
            is ConfirmationEvent.NavigateEvent -> {
                // Success turns error display off and recomputes the button status, which drops
                // the Loading set on apply, before leaving this screen for the resolved
                // destination.
                when (state) {
                    is ConfirmationFormState -> FormValidationUtils.applyValidation(state.copy(showErrors = false))
                        .also { navigation.navigateBack() }
                        .also { navigation.forwardTo(event.destination) }
                    ConfirmationEmptyState -> logUnexpectedState(state, event)
                }
            }
            is ConfirmationEvent.ErrorEvent -> {
                when (state) {
                    is ConfirmationFormState -> {
                        // Only an ApiException can carry per-field errors; for other throwables
                        // the cast gives null, so all three field errors become null.
                        val exception = event.throwable as? ApiException

                        // Server errors for surname, name and patronymic overwrite the current
                        // ones, and revalidation replaces Loading with StatusNone when any of them
                        // is set.
                        FormValidationUtils.applyValidation(
                            state.copy(
                                surnameError = FormValidationUtils.getFieldErrorText(exception, "surname"),
                                nameError = FormValidationUtils.getFieldErrorText(exception, "name"),
                                patronymicError = FormValidationUtils.getFieldErrorText(exception, "patronymic"),
                                showErrors = false,
                            ),
                        )
                            .also { newState ->
                                if (FormValidationUtils.isFormValid(newState)) {
                                    // The general message appears only when no field error is set;
                                    // e.g. a failure that is not an ApiException sets no field
                                    // errors, so its message is shown.
                                    emitError(Error.Show(event.throwable.toErrorMessage()))
                                }
                            }
                    }
                    ConfirmationEmptyState -> logUnexpectedState(state, event)
                }
            }
        }
    }

    /**
     * Verifies the patient and, only on success, resolves the next step for the destination's flow
     * type and maps it to a navigation destination. Both branches pass the same phone flag as the
     * ConfirmPersonalInfo step's output. The second and third arguments to launchForResult wrap a
     * destination in NavigateEvent and a throwable in ErrorEvent.
     */
    fun confirmPersonalInfoAndGetNextScreen(patient: PatientVerification, phoneConfirmationRequired: Boolean): Job {
        return launchForResult(
            {
                // A verification failure skips step resolution and passes its throwable through
                // unchanged.
                patientInteractor.verifyPatient(patient).fold(
                    onSuccess = {
                        // Any failure while resolving the next step is returned as a failed result
                        try {
                            when (destination.flowType) {
                                FlowType.AppointmentBooking -> {
                                    appointmentFlowInteractor
                                        .getNextStep(
                                            stepOutputsRegistry = destination.stepOutputsRegistry,
                                            currentStepWithOutput = FlowStepWithOutput(
                                                AppointmentBookingFlowStep.ConfirmPersonalInfo,
                                                AppointmentBookingFlowStep.ConfirmPersonalInfo.Output(phoneConfirmationRequired),
                                            )
                                        )
                                        .map { it.toAppointmentDestination() }
                                }

                                FlowType.BelsaTra -> {
                                    belsaTraFlowInteractor
                                        .getNextStep(
                                            stepOutputsRegistry = destination.stepOutputsRegistry,
                                            currentStepWithOutput = FlowStepWithOutput(
                                                BookingStep.ConfirmPersonalInfo,
                                                BookingStep.ConfirmPersonalInfo.ConfirmPersonalInfoOutput(phoneConfirmationRequired),
                                            )
                                        )
                                        .map { it.toDestination() }
                                }
                            }
                        } catch (e: Throwable) {
                            Result.failure(e)
                        }
                    },
                    onFailure = { Result.failure(it) },
                )
            },
            { ConfirmationEvent.NavigateEvent(it) },
            { ConfirmationEvent.ErrorEvent(it) },
        )
    }

    /**
     * Shared by the field-change events: on a form state it applies the update and revalidates, so
     * the button status follows every edit; on the empty state it only logs. E.g. filling the last
     * required field of an error-free form turns StatusNone into Enabled.
     */
    fun <T> applyFormUpdate(
        state: ConfirmationViewState,
        event: T,
        update: ConfirmationFormState.(T) -> ConfirmationFormState,
    ): ConfirmationViewState where T : ConfirmationEvent.FieldEvent {
        return when (state) {
            ConfirmationEmptyState -> logUnexpectedState(state, event)
            is ConfirmationFormState -> update(state, event).let { FormValidationUtils.applyValidation(it) }
        }
    }

    private fun ConfirmationFormState.withGender(event: ConfirmationEvent.FieldEvent.GenderChanged) = this.copy(
        gender = event.gender,
    )

    /**
     * Editing a text field clears its server error, so the button can become Enabled again once
     * the rejected field is corrected.
     */
    private fun ConfirmationFormState.withSurname(event: ConfirmationEvent.FieldEvent.SurnameChanged) = this.copy(
        surname = event.surname,
        surnameError = null,
    )

    private fun ConfirmationFormState.withName(event: ConfirmationEvent.FieldEvent.NameChanged) = this.copy(
        name = event.name,
        nameError = null,
    )

    private fun ConfirmationFormState.withPatronymic(event: ConfirmationEvent.FieldEvent.PatronymicChanged) = this.copy(
        patronymic = event.patronymic,
        patronymicError = null,
    )

    private fun ConfirmationFormState.withDocumentData(event: ConfirmationEvent.FieldEvent.BirthDateChanged) = this.copy(
        birthDate = event.birthDate,
    )
}

/**
 * Empty gives the empty state; Filled gives a form that is validated at once, so a complete,
 * error-free input starts with the button Enabled.
 */
private fun Info.initialState(): ConfirmationViewState {
    return when (this) {
        Info.Empty -> ConfirmationEmptyState
        is Info.Filled -> {
            ConfirmationFormState(
                gender = gender?.let(Gender::valueOf),
                surname = lastName,
                name = firstName,
                patronymic = middleName.orEmpty(),
                birthDate = birthday?.let(LocalDate::ofEpochDay),
                surnameError = null,
                nameError = null,
                patronymicError = null,
                status = CtaButtonState.StatusNone,
                showErrors = false,
            ).let { FormValidationUtils.applyValidation(it) }
        }
    }
}
