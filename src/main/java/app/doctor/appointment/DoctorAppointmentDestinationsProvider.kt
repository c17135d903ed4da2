/*
 * Supplies one composable lambda per appointment booking destination type, each taking the
 * destination and the host's SheetState and rendering a single screen for it. Most entries drop
 * the sheet state with an underscore; only the specialization entry and the non-Slot branch of the
 * time entry pass it on. The time entry chooses its screen at render time: a destination whose
 * mode is Slot goes to SlotTimeScreen without the sheet state, and every other mode goes to
 * SelectTimeScreen with it. The object keeps no state, so the lambdas are built once and each call
 * depends only on its arguments.
 */
package app.doctor.appointment

import acceptterms.AcceptTermsScreen

import androidx.compose.runtime.Composable

import blocked.AppointmentBlockedScreen

import bookingsuccess.AppointmentBookingSuccessScreen

import clinic.SelectClinicScreen

import confirmation.ConfirmAppointmentScreen
import confirmation.ViewTermsScreen

import confirmphone.ConfirmPhoneScreen

import diagnosticcity.DiagnosticLiteSelectCityScreen

import diagnosticdirection.DiagnosticLiteSelectDirectionScreen

import diagnosticservice.DiagnosticLiteSelectServiceScreen

import diagnosticsuccess.DiagnosticLiteSuccessScreen

import diagnostictime.DiagnosticLiteSelectTimeScreen

import androidx.compose.material3.SheetState

import esia.PassEsiaVerificationScreen

import me.ondoc.patient.core.navigation.Destination

import personalinfo.ConfirmPersonalInfoScreen

import phonecode.ConfirmPhoneCodeScreen

import questionnaire.FillQuestionnaireSurveyScreen

import service.SelectServiceScreen

import specialization.SelectAppointmentTypeScreen
import specialization.SelectSpecializationScreen

import timeslot.AppointmentRequestSuccessScreen
import app.doctor.selecttime.SelectTimeScreen

// Composable content for each appointment booking destination.
object DoctorAppointmentDestinationsProvider {
    /**
     * Each property pairs one destination type with the screen that shows it.
     */
    val selectAppointmentTypeLambda: @Composable (Destination.AppointmentBooking.SelectAppointmentType, SheetState) -> Unit = { destination, _ ->
        SelectAppointmentTypeScreen(destination)
    }

    /**
     * The sheet state is ignored, so this screen is rendered from the destination alone.
     */
    val confirmPersonalInfoLambda: @Composable (Destination.AppointmentBooking.ConfirmPersonalInfoDestination, SheetState) -> Unit = { destination, _ ->
        ConfirmPersonalInfoScreen(destination)
    }

    /**
     * Renders the phone confirmation screen for a ConfirmPhoneDestination and passes only the
     * destination.
     */
    val confirmPhoneLambda: @Composable (Destination.AppointmentBooking.ConfirmPhoneDestination, SheetState) -> Unit = { destination, _ ->
        ConfirmPhoneScreen(destination)
    }

    /**
     * Renders the phone code screen for a ConfirmPhoneCodeDestination and ignores the sheet state.
     */
    val confirmPhoneCodeLambda: @Composable (Destination.AppointmentBooking.ConfirmPhoneCodeDestination, SheetState) -> Unit = { destination, _ ->
        ConfirmPhoneCodeScreen(destination)
    }

    /**
     * Renders the questionnaire survey screen from its destination and drops the sheet state.
     */
    val fillQuestionnaireSurveyLambda: @Composable (Destination.AppointmentBooking.FillQuestionnaireSurveyDestination, SheetState) -> Unit = { destination, _ ->
        FillQuestionnaireSurveyScreen(destination)
    }

    /**
     * This is a two-argument entry. The destination and bottomSheetState both reach the screen.
     */
    val selectSpecializationLambda: @Composable (Destination.AppointmentBooking.SelectSpecializationDestination, SheetState) -> Unit = { destination, bottomSheetState ->
        SelectSpecializationScreen(destination, bottomSheetState)
    }

    /**
     * Unlike the specialization entry above it, the service entry does not forward
     * bottomSheetState to its screen.
     */
    val selectServiceLambda: @Composable (Destination.AppointmentBooking.SelectServiceDestination, SheetState) -> Unit = { destination, _ ->
        SelectServiceScreen(destination)
    }

    /**
     * This is also a two-argument entry. SelectTimeScreen receives bottomSheetState.
     */
    val selectTimeLambda: @Composable (Destination.AppointmentBooking.SelectTimeDestination, SheetState) -> Unit = { destination, bottomSheetState ->
        if (destination.mode is Destination.AppointmentBooking.SelectTimeDestination.Mode.Slot) app.doctor.selecttime.SlotTimeScreen(destination) else SelectTimeScreen(destination, bottomSheetState)
    }

    /**
     * Typed on AppointmentRequestSuccess, not on a type ending in Destination, so callers must
     * match that exact class.
     */
    val appointmentRequestSuccessLambda: @Composable (Destination.AppointmentBooking.AppointmentRequestSuccess, SheetState) -> Unit = { destination, _ ->
        AppointmentRequestSuccessScreen(destination)
    }

    /**
     * The name does not match the screen: an IxbeDexDestination is rendered by SelectClinicScreen,
     * and a change to either one must keep this pairing.
     */
    val ixbeDexLambda: @Composable (Destination.AppointmentBooking.IxbeDexDestination, SheetState) -> Unit = { destination, _ ->
        SelectClinicScreen(destination)
    }

    /**
     * Renders the ESIA verification screen from its destination and ignores the sheet state.
     */
    val passEsiaVerificationLambda: @Composable (Destination.AppointmentBooking.PassEsiaVerificationDestination, SheetState) -> Unit = { destination, _ ->
        PassEsiaVerificationScreen(destination)
    }

    /**
     * Renders the blocked-appointment screen and passes only the destination.
     */
    val appointmentBlockedLambda: @Composable (Destination.AppointmentBooking.AppointmentBlockedDestination, SheetState) -> Unit = { destination, _ ->
        AppointmentBlockedScreen(destination)
    }

    /**
     * Renders AcceptTermsScreen and is separate from viewTermsLambda below, which uses a different
     * destination type and screen.
     */
    val acceptTermsLambda: @Composable (Destination.AppointmentBooking.AcceptTermsDestination, SheetState) -> Unit = { destination, _ ->
        AcceptTermsScreen(destination)
    }

    /**
     * Renders the appointment confirmation screen, which comes from the same package as
     * ViewTermsScreen.
     */
    val confirmAppointmentLambda: @Composable (Destination.AppointmentBooking.ConfirmAppointmentDestination, SheetState) -> Unit = { destination, _ ->
        ConfirmAppointmentScreen(destination)
    }

    /**
     * Renders ViewTermsScreen for a ViewTermsDestination and drops the sheet state.
     */
    val viewTermsLambda: @Composable (Destination.AppointmentBooking.ViewTermsDestination, SheetState) -> Unit = { destination, _ ->
        ViewTermsScreen(destination)
    }

    /**
     * Renders the booking success screen, which is separate from the request success entry above.
     */
    val appointmentBookingSuccessLambda: @Composable (Destination.AppointmentBooking.AppointmentBookingSuccessDestination, SheetState) -> Unit = { destination, _ ->
        AppointmentBookingSuccessScreen(destination)
    }

    /**
     * This and the four entries below are typed on subtypes nested in DiagnosticLiteDestination.
     */
    val diagnosticLiteSelectCityLambda: @Composable (Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectCity, SheetState) -> Unit = { destination, _ ->
        DiagnosticLiteSelectCityScreen(destination)
    }

    /**
     * Renders the diagnostic direction picker and ignores the sheet state.
     */
    val diagnosticLiteSelectDirectionLambda: @Composable (Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectDirection, SheetState) -> Unit = { destination, _ ->
        DiagnosticLiteSelectDirectionScreen(destination)
    }

    /**
     * Renders the diagnostic service picker from its destination only.
     */
    val diagnosticLiteSelectServiceLambda: @Composable (Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectService, SheetState) -> Unit = { destination, _ ->
        DiagnosticLiteSelectServiceScreen(destination)
    }

    /**
     * Diagnostic time selection always uses its own screen, with no Slot-mode split like
     * selectTimeLambda.
     */
    val diagnosticLiteSelectTimeLambda: @Composable (Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectTime, SheetState) -> Unit = { destination, _ ->
        DiagnosticLiteSelectTimeScreen(destination)
    }

    /**
     * Renders the final diagnostic success screen and passes only the destination.
     */
    val diagnosticLiteSuccessLambda: @Composable (Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSuccess, SheetState) -> Unit = { destination, _ ->
        DiagnosticLiteSuccessScreen(destination)
    }
}
