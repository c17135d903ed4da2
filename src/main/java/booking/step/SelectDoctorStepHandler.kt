/*
 * Settles which doctor performs the chosen service, either by storing the user's pick or by
 * choosing automatically, then moves the flow to Payment. The SelectService id drives a fetch of
 * that service's doctors. The FlowStart doctor id wins when it is present and found in that list;
 * otherwise the list size decides between an error, an automatic choice and a user prompt.
 * Automatic choices are mapped to doctor info with the API base URL and the current locale before
 * being stored as the SelectDoctor output.
 */
package booking.step

import app.flow.FlowStepResult
import app.flow.FlowStepWithOutput
import app.flow.advanceToNextStep
import booking.core.BookingStep.FlowStart
import booking.core.BookingStep.Payment
import booking.core.BookingStep.SelectDoctor
import booking.core.BookingStep.SelectDoctor.SelectDoctorInput
import booking.core.BookingStep.SelectDoctor.SelectDoctorOutput
import booking.core.BookingStep.SelectService
import config.ApiBaseUrl
import doctor.mapper.DoctorMapper
import doctor.opinion.domain.OpinionServiceDetailsSource
import kotlinx.coroutines.flow.MutableSharedFlow
import locale.LocaleProvider
import logging.Loggable
import logging.createLogger

internal class SelectDoctorStepHandler(
	private val fetchAllAvailableDoctorsUseCase: OpinionServiceDetailsSource,
	private val baseUrl: ApiBaseUrl,
	private val localeProvider: LocaleProvider,
) : Loggable by createLogger() {

	suspend fun handle(
		flow: MutableSharedFlow<Unit>,
		state: FlowStepResult.PendingStep<*>,
		initialStepWithOutput: FlowStepWithOutput<*>,
	): FlowStepResult {
		return when {
			// The user's doctor choice comes back here; it is stored as given and the flow moves
			// to Payment.
			initialStepWithOutput.step is SelectDoctor -> {
				val newRegistry = state.stepOutputsRegistry.withStepOutput(initialStepWithOutput)
				flow.advanceToNextStep(Payment, newRegistry)
			}

			else -> {
				val registry = state.stepOutputsRegistry

				val serviceId = registry.requireOutput(SelectService).selectedServiceId

				// The fetch result is folded into a single outcome, and a failure becomes an
				// ErrorOutcome.
				fetchAllAvailableDoctorsUseCase.fetchServiceDetails(serviceId)
					.fold(
						onSuccess = { list ->
							// pre-filled selection case
							val selectedDoctorId = registry.requireOutput(FlowStart).selectedDoctorId
							val preSelectedDoctor = list.firstOrNull { selectedDoctorId != null && it.id == selectedDoctorId }
							if (preSelectedDoctor != null) {
								// This runs only when the FlowStart doctor id is non-null and
								// matches an entry in the fetched list; a null or unmatched id
								// falls through to the size checks.
								val registryWithOutput = registry.withStepOutput(
									FlowStepWithOutput(
										step = SelectDoctor,
										output = SelectDoctorOutput(
											DoctorMapper.toDoctorInfo(
												preSelectedDoctor,
												baseUrl.value,
												localeProvider.locale,
											)
										)
									)
								)
								// return@fold makes this the value of the onSuccess lambda, so the
								// size-based choice below is skipped.
								return@fold flow.advanceToNextStep(Payment, registryWithOutput)
							}

							when {
								// With exactly one doctor and no preselection match, that doctor
								// is chosen without asking, e.g. a list [d1] with FlowStart id d2
								// still stores d1.
								list.size == 1 -> {
									val registryWithOutput = registry.withStepOutput(
										FlowStepWithOutput(
											step = SelectDoctor,
											output = SelectDoctorOutput(
												DoctorMapper.toDoctorInfo(
													list.first(),
													baseUrl.value,
													localeProvider.locale,
												)
											),
										)
									)
									flow.advanceToNextStep(Payment, registryWithOutput)
								}

								// With several doctors the user chooses from the raw list and the
								// registry goes back unchanged; an empty list lands in the else
								// branch as an error.
								list.size > 1 -> {
									FlowStepResult.FlowStepOutcome.UserHandleRequiredOutcome(
										step = SelectDoctor,
										stepInput = SelectDoctorInput(list),
										stepOutputsRegistry = registry,
									)
								}

								else -> FlowStepResult.FlowStepOutcome.ErrorOutcome(Throwable("No doctors found"))
							}
						},
						onFailure = { FlowStepResult.FlowStepOutcome.ErrorOutcome(it) }
					)
			}
		}
	}
}
