/*
 * Defines the closed set of booking-flow steps. Each step is a parcelable singleton that is typed
 * by the payload it receives and the payload it yields. Nested data classes hold those payloads,
 * and steps with nothing to pass use EmptyStepInput or EmptyStepOutput. Because the interface is
 * sealed, a when over BookingStep can be checked for exhaustiveness, so a new step must be handled
 * wherever such a check applies.
 */
package booking.core

import app.flow.EmptyStepInput
import app.flow.EmptyStepOutput
import app.flow.FlowStep
import app.flow.StepInput
import app.flow.StepOutput
import catalog.AggregatedService
import doctors.DoctorCatalog
import catalog.Gender
import catalog.Price
import clinics.ClinicGroup
import doctors.Doctor
import kotlinx.parcelize.Parcelize
import money.Price.MoneyAmount
import payment.model.PaymentSessionModel
import java.time.LocalDate

/**
 * FlowStep is parameterized only by Output, so Input serves to bind each step to its input payload
 * class.
 */
sealed interface BookingStep<Input : StepInput, Output : StepOutput> : FlowStep<Output> {

	@Parcelize
	data object FlowStart : BookingStep<EmptyStepInput, FlowStart.FlowStartOutput> {

		@Parcelize
		data class FlowStartOutput(
			val selectedDoctorId: Long?,
			val selectedClinicGroupId: Long?,
			val startingScreenRoute: String,
		) : StepOutput

	}

	@Parcelize
	data object SelectSpecialization : BookingStep<SelectSpecialization.SelectSpecializationInput, SelectSpecialization.SelectSpecializationOutput> {

		@Parcelize
		data class SelectSpecializationInput(
			val selectedClinicGroupId: Long,
			val selectedDoctorId: Long?,
		) : StepInput

		@Parcelize
		data class SelectSpecializationOutput(
			val specializationName: String,
			val selectedSpecializationId: Long,
		) : StepOutput

	}

	@Parcelize
	data object SelectService : BookingStep<SelectService.SelectServiceInput, SelectService.SelectServiceOutput>  {

		@Parcelize
		data class SelectServiceInput(
			val aggregatedServices: List<AggregatedService>,
		) : StepInput

		@Parcelize
		data class SelectServiceOutput(
			val selectedServiceName: String,
			val selectedServicePriceState: Price,
			val selectedServiceId: Long,
		) : StepOutput

	}

	@Parcelize
	data object SelectDoctor : BookingStep<SelectDoctor.SelectDoctorInput, SelectDoctor.SelectDoctorOutput>  {

		@Parcelize
		data class SelectDoctorInput(
			val doctors: List<Doctor>,
		) : StepInput

		@Parcelize
		data class SelectDoctorOutput(
			val doctor: DoctorCatalog.DoctorCatalogEntry.DoctorInfo,
		) : StepOutput
	}

	@Parcelize
	data object IxbeDex : BookingStep<IxbeDex.IxbeDexInput, IxbeDex.IxbeDexOutput> {

		@Parcelize
		data class IxbeDexInput(
			val availableClinicGroups: List<ClinicGroup>,
		) : StepInput

		@Parcelize
		data class IxbeDexOutput(
			val selectedClinicGroupId: Long,
		) : StepOutput
	}

	@Parcelize
	data object ConfirmPersonalInfo : BookingStep<ConfirmPersonalInfo.ConfirmPersonalInfoInput, ConfirmPersonalInfo.ConfirmPersonalInfoOutput> {

		sealed class ConfirmPersonalInfoInput : StepInput {

			@Parcelize
			data class PersonalInfo(
				val surname: String,
				val name: String,
				val patronymic: String,
				val birthday: LocalDate?,
				val gender: Gender?,
				val isPhoneConfirmationRequired: Boolean,
			) : ConfirmPersonalInfoInput()

			@Parcelize
			data object NoPermissions : ConfirmPersonalInfoInput()
		}

		@Parcelize
		data class ConfirmPersonalInfoOutput(val isPhoneConfirmationRequired: Boolean) : StepOutput
	}

	@Parcelize
	data object ConfirmPhone : BookingStep<EmptyStepInput, EmptyStepOutput>

	@Parcelize
	data object AcceptTerms : BookingStep<AcceptTerms.AcceptTermsInput, EmptyStepOutput> {

		@Parcelize
		data class AcceptTermsInput(
			val selectedClinicGroupId: Long,
			val termsTextHtml: String,
		) : StepInput

	}

	@Parcelize
	data object Payment : BookingStep<Payment.PaymentInput, Payment.PaymentOutput> {

		@Parcelize
		data class PaymentInput(
			val paymentModel: PaymentSessionModel,
		) : StepInput

		@Parcelize
		data class PaymentOutput(
			val price: MoneyAmount?,
		) : StepOutput

	}

	@Parcelize
	data object SubmitRequest : BookingStep<SubmitRequest.SubmitRequestInput, EmptyStepOutput> {

		@Parcelize
		data class SubmitRequestInput(
			val doctor: DoctorCatalog.DoctorCatalogEntry.DoctorInfo,
			val serviceName: String,
			val startingScreenRoute: String,
			val price: MoneyAmount?,
		) : StepInput

	}
}
