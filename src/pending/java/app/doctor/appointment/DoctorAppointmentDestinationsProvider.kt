package app.doctor.appointment

import acceptterms.AcceptTermsScreen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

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

import e1.a3_2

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
     * Each property pairs one destination type with a singleton lambda object. Its integer key is
     * repeated in that object's traceEventStart call, so keep the two equal when editing either.
     * The false argument creates the instance untracked. The cast only narrows the result to the
     * four-argument shape that callers invoke.
     */
    val selectAppointmentTypeLambda: Function4<Destination.AppointmentBooking.SelectAppointmentType, a3_2, Composer, Int, Unit> =
        composableLambdaInstance(
            1316267259,
            false,
            SelectAppointmentTypeLambda
        ) as Function4<Destination.AppointmentBooking.SelectAppointmentType, a3_2, Composer, Int, Unit>

    /**
     * This entry's lambda compares and forwards both arguments, unlike most entries here. See
     * ConfirmPersonalInfoLambda.
     */
    val confirmPersonalInfoLambda: Function4<Destination.AppointmentBooking.ConfirmPersonalInfoDestination, a3_2, Composer, Int, Unit> =
        composableLambdaInstance(
            -1766770507,
            false,
            ConfirmPersonalInfoLambda
        ) as Function4<Destination.AppointmentBooking.ConfirmPersonalInfoDestination, a3_2, Composer, Int, Unit>

    val confirmPhoneLambda: Function4<Destination.AppointmentBooking.ConfirmPhoneDestination, a3_2, Composer, Int, Unit> =
        composableLambdaInstance(
            1041394240,
            false,
            ConfirmPhoneLambda
        ) as Function4<Destination.AppointmentBooking.ConfirmPhoneDestination, a3_2, Composer, Int, Unit>

    val confirmPhoneCodeLambda: Function4<Destination.AppointmentBooking.ConfirmPhoneCodeDestination, a3_2, Composer, Int, Unit> =
        composableLambdaInstance(
            -1275513324,
            false,
            ConfirmPhoneCodeLambda
        ) as Function4<Destination.AppointmentBooking.ConfirmPhoneCodeDestination, a3_2, Composer, Int, Unit>

    val fillQuestionnaireSurveyLambda: Function4<Destination.AppointmentBooking.FillQuestionnaireSurveyDestination, a3_2, Composer, Int, Unit> =
        composableLambdaInstance(
            -1178165236,
            false,
            FillQuestionnaireSurveyLambda
        ) as Function4<Destination.AppointmentBooking.FillQuestionnaireSurveyDestination, a3_2, Composer, Int, Unit>

    /**
     * This is a two-argument entry like confirmPersonalInfoLambda. The destination and
     * bottomSheetState both reach the screen.
     */
    val selectSpecializationLambda: Function4<Destination.AppointmentBooking.SelectSpecializationDestination, a3_2, Composer, Int, Unit> =
        composableLambdaInstance(
            981458314,
            false,
            SelectSpecializationLambda
        ) as Function4<Destination.AppointmentBooking.SelectSpecializationDestination, a3_2, Composer, Int, Unit>

    val selectServiceLambda: Function4<Destination.AppointmentBooking.SelectServiceDestination, a3_2, Composer, Int, Unit> =
        composableLambdaInstance(
            477181423,
            false,
            SelectServiceLambda
        ) as Function4<Destination.AppointmentBooking.SelectServiceDestination, a3_2, Composer, Int, Unit>

    /**
     * This is also a two-argument entry. SelectTimeScreen receives bottomSheetState and its change
     * bits.
     */
    val selectTimeLambda: Function4<Destination.AppointmentBooking.SelectTimeDestination, a3_2, Composer, Int, Unit> =
        composableLambdaInstance(
            666255178,
            false,
            SelectTimeLambda
        ) as Function4<Destination.AppointmentBooking.SelectTimeDestination, a3_2, Composer, Int, Unit>

    val appointmentRequestSuccessLambda: Function4<Destination.AppointmentBooking.AppointmentRequestSuccess, a3_2, Composer, Int, Unit> =
        composableLambdaInstance(
            -824496615,
            false,
            AppointmentRequestSuccessLambda
        ) as Function4<Destination.AppointmentBooking.AppointmentRequestSuccess, a3_2, Composer, Int, Unit>

    val ixbeDexLambda: Function4<Destination.AppointmentBooking.IxbeDexDestination, a3_2, Composer, Int, Unit> =
        composableLambdaInstance(
            611640913,
            false,
            IxbeDexLambda
        ) as Function4<Destination.AppointmentBooking.IxbeDexDestination, a3_2, Composer, Int, Unit>

    val passEsiaVerificationLambda: Function4<Destination.AppointmentBooking.PassEsiaVerificationDestination, a3_2, Composer, Int, Unit> =
        composableLambdaInstance(
            -989072047,
            false,
            PassEsiaVerificationLambda
        ) as Function4<Destination.AppointmentBooking.PassEsiaVerificationDestination, a3_2, Composer, Int, Unit>

    val appointmentBlockedLambda: Function4<Destination.AppointmentBooking.AppointmentBlockedDestination, a3_2, Composer, Int, Unit> =
        composableLambdaInstance(
            -18331475,
            false,
            AppointmentBlockedLambda
        ) as Function4<Destination.AppointmentBooking.AppointmentBlockedDestination, a3_2, Composer, Int, Unit>

    val acceptTermsLambda: Function4<Destination.AppointmentBooking.AcceptTermsDestination, a3_2, Composer, Int, Unit> =
        composableLambdaInstance(
            1246255466,
            false,
            AcceptTermsLambda
        ) as Function4<Destination.AppointmentBooking.AcceptTermsDestination, a3_2, Composer, Int, Unit>

    val confirmAppointmentLambda: Function4<Destination.AppointmentBooking.ConfirmAppointmentDestination, a3_2, Composer, Int, Unit> =
        composableLambdaInstance(
            -289290975,
            false,
            ConfirmAppointmentLambda
        ) as Function4<Destination.AppointmentBooking.ConfirmAppointmentDestination, a3_2, Composer, Int, Unit>
    /**
     * The key 406649711 must stay equal to the one passed to traceEventStart in ViewTermsLambda.
     */
    val viewTermsLambda: Function4<Destination.AppointmentBooking.ViewTermsDestination, a3_2, Composer, Int, Unit> =
        composableLambdaInstance(406649711,
            false,
            ViewTermsLambda
        ) as Function4<Destination.AppointmentBooking.ViewTermsDestination, a3_2, Composer, Int, Unit>

    val appointmentBookingSuccessLambda: Function4<Destination.AppointmentBooking.AppointmentBookingSuccessDestination, a3_2, Composer, Int, Unit> =
        composableLambdaInstance(970523255,
            false,
            AppointmentBookingSuccessLambda
        ) as Function4<Destination.AppointmentBooking.AppointmentBookingSuccessDestination, a3_2, Composer, Int, Unit>

    /**
     * Diagnostic-lite destinations sit one level deeper under AppointmentBooking but follow the
     * same single-argument pattern.
     */
    val diagnosticLiteSelectCityLambda: Function4<Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectCity, a3_2, Composer, Int, Unit> =
        composableLambdaInstance(-1426712863,
            false,
            DiagnosticLiteSelectCityLambda
        ) as Function4<Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectCity, a3_2, Composer, Int, Unit>

    val diagnosticLiteSelectDirectionLambda: Function4<Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectDirection, a3_2, Composer, Int, Unit> =
        composableLambdaInstance(-176807834,
            false,
            DiagnosticLiteSelectDirectionLambda
        ) as Function4<Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectDirection, a3_2, Composer, Int, Unit>

    val diagnosticLiteSelectServiceLambda: Function4<Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectService, a3_2, Composer, Int, Unit> =
        composableLambdaInstance(211967921,
            false,
            DiagnosticLiteSelectServiceLambda
        ) as Function4<Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectService, a3_2, Composer, Int, Unit>

    val diagnosticLiteSelectTimeLambda: Function4<Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectTime, a3_2, Composer, Int, Unit> =
        composableLambdaInstance(-419983358,
            false,
            DiagnosticLiteSelectTimeLambda
        ) as Function4<Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectTime, a3_2, Composer, Int, Unit>

    val diagnosticLiteSuccessLambda: Function4<Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSuccess, a3_2, Composer, Int, Unit> =
        composableLambdaInstance(500983902,
            false,
            DiagnosticLiteSuccessLambda
        ) as Function4<Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSuccess, a3_2, Composer, Int, Unit>

    /**
     * This lambda compares and forwards only the destination. bottomSheetState is accepted to fit
     * the shared shape and is otherwise unused, so a change to it alone never prevents a skip.
     */
    object SelectAppointmentTypeLambda :
        Function4<Destination.AppointmentBooking.SelectAppointmentType, a3_2, Composer, Int, Unit> {
        // Layout of changed: bit 0 forces composition. Bits 1–3 describe the destination, with 2
        // meaning same as last pass, 4 meaning different and 0 meaning unknown. Bits 4–6 describe
        // the second argument the same way using 16 and 32. Bit 128 is never set here, so it can
        // only come from the caller.
        override fun invoke(
            destination: Destination.AppointmentBooking.SelectAppointmentType,
            bottomSheetState: a3_2,
            composer: Composer,
            changed: Int
        ) {
            // The shadow lets bits be added locally while the caller's value stays as passed.
            var changed = changed
            // Record whether the destination changed (4) or not (2) unless the caller already did
            if (((changed and 6) == 0)) {
                // composer.changed also records the destination for the next comparison. It must
                // therefore run at most once per pass, and in the same position each time.
                changed = changed or if (composer.changed(destination)) 4 else 2
            }
            // Nothing changed: keep the previously composed content
            if (((changed and 131) == 130) && composer.skipping) {
                // Worked example: the caller passes 128 with the destination equal, so 128 or 2 =
                // 130 and 130 and 131 = 130, which skips. With the destination different, 132 and
                // 131 = 128, which composes. With bit 0 set the result is at least 131, which
                // never skips.
                composer.skipToGroupEnd()
                return
            }
            // The trace label below is only for display in traces and has no effect on
            // composition.
            if (isTraceInProgress()) {
                traceEventStart(
                    1316267259,
                    changed,
                    -1,
                    "me.ondoc.patient.features.doctor.appointment.ComposableSingletons${'$'}DoctorAppointmentDestinationsProviderKt.lambda-1.<anonymous> (DoctorAppointmentDestinationsProvider.kt:36)"
                )
            }
            // changed and 14 keeps bits 1–3, the destination's slot. It drops the force bit and
            // everything from bit 4 up, so for example 132 becomes 4.
            SelectAppointmentTypeScreen(destination, composer, changed and 14)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * This lambda compares both arguments and forwards both to ConfirmPersonalInfoScreen.
     */
    object ConfirmPersonalInfoLambda :
        Function4<Destination.AppointmentBooking.ConfirmPersonalInfoDestination, a3_2, Composer, Int, Unit> {
        override fun invoke(
            destination: Destination.AppointmentBooking.ConfirmPersonalInfoDestination,
            bottomSheetState: a3_2,
            composer: Composer,
            changed: Int
        ) {
            var changed = changed
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(destination)) 4 else 2
            }
            // This check must stay after the destination's check. composer.changed results are
            // matched by call order across passes, so swapping the two would compare each value
            // against the other's stored value.
            if ((changed and 48) == 0) {
                changed = changed or if (composer.changed(bottomSheetState)) 32 else 16
            }
            // 147 = 128 + 16 + 2 + 1. A skip needs the force bit clear, both arguments marked same
            // (2 and 16) and bit 128 set. Example: 128 or 2 or 16 = 146, which skips. If
            // bottomSheetState changed, 128 or 2 or 32 = 162, and 162 and 147 = 130, which
            // composes.
            if ((changed and 147) == 146 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -1766770507,
                    changed,
                    -1,
                    "me.ondoc.patient.features.doctor.appointment.ComposableSingletons${'$'}DoctorAppointmentDestinationsProviderKt.lambda-2.<anonymous> (DoctorAppointmentDestinationsProvider.kt:44)"
                )
            }
            // changed and 126 keeps bits 1–6, which covers both argument slots. For example, 162
            // becomes 34, telling the screen that the destination is the same and bottomSheetState
            // differs.
            ConfirmPersonalInfoScreen(destination, bottomSheetState, composer, changed and 126)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * This lambda is destination-only. bottomSheetState is neither compared nor passed.
     */
    object ConfirmPhoneLambda :
        Function4<Destination.AppointmentBooking.ConfirmPhoneDestination, a3_2, Composer, Int, Unit> {
        override fun invoke(
            destination: Destination.AppointmentBooking.ConfirmPhoneDestination,
            bottomSheetState: a3_2,
            composer: Composer,
            changed: Int
        ) {
            var changed = changed
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(destination)) 4 else 2
            }
            // This uses the same 131 test as SelectAppointmentTypeLambda. Only the destination's
            // same flag, the force bit and bit 128 decide the skip.
            if ((changed and 131) == 130 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    1041394240,
                    changed,
                    -1,
                    "me.ondoc.patient.features.doctor.appointment.ComposableSingletons${'$'}DoctorAppointmentDestinationsProviderKt.lambda-3.<anonymous> (DoctorAppointmentDestinationsProvider.kt:53)"
                )
            }
            // Only the destination slot is forwarded.
            ConfirmPhoneScreen(destination, composer, changed and 14)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * This lambda is destination-only. A change in bottomSheetState alone still allows the skip
     * below.
     */
    object ConfirmPhoneCodeLambda :
        Function4<Destination.AppointmentBooking.ConfirmPhoneCodeDestination, a3_2, Composer, Int, Unit> {
        override fun invoke(
            destination: Destination.AppointmentBooking.ConfirmPhoneCodeDestination,
            bottomSheetState: a3_2,
            composer: Composer,
            changed: Int
        ) {
            var changed = changed
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(destination)) 4 else 2
            }
            // 130 is required: bit 128 from the caller plus 2 for an unchanged destination, with
            // bit 0 clear.
            if ((changed and 131) == 130 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -1275513324,
                    changed,
                    -1,
                    "me.ondoc.patient.features.doctor.appointment.ComposableSingletons${'$'}DoctorAppointmentDestinationsProviderKt.lambda-4.<anonymous> (DoctorAppointmentDestinationsProvider.kt:60)"
                )
            }
            ConfirmPhoneCodeScreen(destination, composer, changed and 14)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * This lambda is destination-only and follows the same rules as ConfirmPhoneLambda.
     */
    object FillQuestionnaireSurveyLambda :
        Function4<Destination.AppointmentBooking.FillQuestionnaireSurveyDestination, a3_2, Composer, Int, Unit> {
        override fun invoke(
            destination: Destination.AppointmentBooking.FillQuestionnaireSurveyDestination,
            bottomSheetState: a3_2,
            composer: Composer,
            changed: Int
        ) {
            var changed = changed
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(destination)) 4 else 2
            }
            if ((changed and 131) == 130 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -1178165236,
                    changed,
                    -1,
                    "me.ondoc.patient.features.doctor.appointment.ComposableSingletons${'$'}DoctorAppointmentDestinationsProviderKt.lambda-5.<anonymous> (DoctorAppointmentDestinationsProvider.kt:67)"
                )
            }
            FillQuestionnaireSurveyScreen(destination, composer, changed and 14)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * This is a two-argument lambda. Both arguments are compared, in a fixed order, before the
     * skip test.
     */
    object SelectSpecializationLambda :
        Function4<Destination.AppointmentBooking.SelectSpecializationDestination, a3_2, Composer, Int, Unit> {
        override fun invoke(
            destination: Destination.AppointmentBooking.SelectSpecializationDestination,
            bottomSheetState: a3_2,
            composer: Composer,
            changed: Int
        ) {
            var changed = changed
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(destination)) 4 else 2
            }
            // This must run after the destination check so that each composer.changed call keeps
            // its position across passes.
            if ((changed and 48) == 0) {
                changed = changed or if (composer.changed(bottomSheetState)) 32 else 16
            }
            // Both same flags (2 and 16) plus bit 128 are needed to skip. A changed
            // bottomSheetState sets 32 instead of 16 and forces composition.
            if ((changed and 147) == 146 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    981458314,
                    changed,
                    -1,
                    "me.ondoc.patient.features.doctor.appointment.ComposableSingletons${'$'}DoctorAppointmentDestinationsProviderKt.lambda-6.<anonymous> (DoctorAppointmentDestinationsProvider.kt:73)"
                )
            }
            // Bits 1–6 are forwarded so the screen sees the state of both arguments.
            SelectSpecializationScreen(destination, bottomSheetState, composer, changed and 126)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * This lambda is destination-only. bottomSheetState is ignored.
     */
    object SelectServiceLambda :
        Function4<Destination.AppointmentBooking.SelectServiceDestination, a3_2, Composer, Int, Unit> {
        override fun invoke(
            destination: Destination.AppointmentBooking.SelectServiceDestination,
            bottomSheetState: a3_2,
            composer: Composer,
            changed: Int
        ) {
            var changed = changed
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(destination)) 4 else 2
            }
            if ((changed and 131) == 130 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    477181423,
                    changed,
                    -1,
                    "me.ondoc.patient.features.doctor.appointment.ComposableSingletons${'$'}DoctorAppointmentDestinationsProviderKt.lambda-7.<anonymous> (DoctorAppointmentDestinationsProvider.kt:82)"
                )
            }
            SelectServiceScreen(destination, composer, changed and 14)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * This is a two-argument lambda and uses the same masks as ConfirmPersonalInfoLambda: 48 for
     * the second slot, 147/146 for the skip and 126 for forwarding.
     */
    object SelectTimeLambda :
        Function4<Destination.AppointmentBooking.SelectTimeDestination, a3_2, Composer, Int, Unit> {
        override fun invoke(
            destination: Destination.AppointmentBooking.SelectTimeDestination,
            bottomSheetState: a3_2,
            composer: Composer,
            changed: Int
        ) {
            var changed = changed
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(destination)) 4 else 2
            }
            // Keep this after the destination check, because composer.changed results are matched
            // by call order.
            if ((changed and 48) == 0) {
                changed = changed or if (composer.changed(bottomSheetState)) 32 else 16
            }
            if ((changed and 147) == 146 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    666255178,
                    changed,
                    -1,
                    "me.ondoc.patient.features.doctor.appointment.ComposableSingletons${'$'}DoctorAppointmentDestinationsProviderKt.lambda-8.<anonymous> (DoctorAppointmentDestinationsProvider.kt:90)"
                )
            }
            // Example: with the destination changed and bottomSheetState the same, 128 or 4 or 16
            // = 148 and 148 and 126 = 20.
            SelectTimeScreen(destination, bottomSheetState, composer, changed and 126)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * This lambda is destination-only.
     */
    object AppointmentRequestSuccessLambda :
        Function4<Destination.AppointmentBooking.AppointmentRequestSuccess, a3_2, Composer, Int, Unit> {
        override fun invoke(
            destination: Destination.AppointmentBooking.AppointmentRequestSuccess,
            bottomSheetState: a3_2,
            composer: Composer,
            changed: Int
        ) {
            var changed = changed
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(destination)) 4 else 2
            }
            if ((changed and 131) == 130 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -824496615,
                    changed,
                    -1,
                    "me.ondoc.patient.features.doctor.appointment.ComposableSingletons${'$'}DoctorAppointmentDestinationsProviderKt.lambda-9.<anonymous> (DoctorAppointmentDestinationsProvider.kt:99)"
                )
            }
            AppointmentRequestSuccessScreen(destination, composer, changed and 14)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * This lambda is destination-only.
     */
    object IxbeDexLambda :
        Function4<Destination.AppointmentBooking.IxbeDexDestination, a3_2, Composer, Int, Unit> {
        override fun invoke(
            destination: Destination.AppointmentBooking.IxbeDexDestination,
            bottomSheetState: a3_2,
            composer: Composer,
            changed: Int
        ) {
            var changed = changed
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(destination)) 4 else 2
            }
            if ((changed and 131) == 130 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    611640913,
                    changed,
                    -1,
                    "me.ondoc.patient.features.doctor.appointment.ComposableSingletons${'$'}DoctorAppointmentDestinationsProviderKt.lambda-10.<anonymous> (DoctorAppointmentDestinationsProvider.kt:105)"
                )
            }
            SelectClinicScreen(destination, composer, changed and 14)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * This lambda is destination-only. The screen receives the destination and its change bits
     * only.
     */
    object PassEsiaVerificationLambda :
        Function4<Destination.AppointmentBooking.PassEsiaVerificationDestination, a3_2, Composer, Int, Unit> {
        override fun invoke(
            destination: Destination.AppointmentBooking.PassEsiaVerificationDestination,
            bottomSheetState: a3_2,
            composer: Composer,
            changed: Int
        ) {
            var changed = changed
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(destination)) 4 else 2
            }
            if ((changed and 131) == 130 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -989072047,
                    changed,
                    -1,
                    "me.ondoc.patient.features.doctor.appointment.ComposableSingletons${'$'}DoctorAppointmentDestinationsProviderKt.lambda-11.<anonymous> (DoctorAppointmentDestinationsProvider.kt:111)"
                )
            }
            PassEsiaVerificationScreen(destination, composer, changed and 14)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * This lambda is destination-only.
     */
    object AppointmentBlockedLambda :
        Function4<Destination.AppointmentBooking.AppointmentBlockedDestination, a3_2, Composer, Int, Unit> {
        override fun invoke(
            destination: Destination.AppointmentBooking.AppointmentBlockedDestination,
            bottomSheetState: a3_2,
            composer: Composer,
            changed: Int
        ) {
            var changed = changed
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(destination)) 4 else 2
            }
            if ((changed and 131) == 130 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -18331475,
                    changed,
                    -1,
                    "me.ondoc.patient.features.doctor.appointment.ComposableSingletons${'$'}DoctorAppointmentDestinationsProviderKt.lambda-12.<anonymous> (DoctorAppointmentDestinationsProvider.kt:117)"
                )
            }
            AppointmentBlockedScreen(destination, composer, changed and 14)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * This lambda is destination-only.
     */
    object AcceptTermsLambda :
        Function4<Destination.AppointmentBooking.AcceptTermsDestination, a3_2, Composer, Int, Unit> {
        override fun invoke(
            destination: Destination.AppointmentBooking.AcceptTermsDestination,
            bottomSheetState: a3_2,
            composer: Composer,
            changed: Int
        ) {
            var changed = changed
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(destination)) 4 else 2
            }
            if ((changed and 131) == 130 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    1246255466,
                    changed,
                    -1,
                    "me.ondoc.patient.features.doctor.appointment.ComposableSingletons${'$'}DoctorAppointmentDestinationsProviderKt.lambda-13.<anonymous> (DoctorAppointmentDestinationsProvider.kt:123)"
                )
            }
            AcceptTermsScreen(destination, composer, changed and 14)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * This lambda is destination-only.
     */
    object ConfirmAppointmentLambda :
        Function4<Destination.AppointmentBooking.ConfirmAppointmentDestination, a3_2, Composer, Int, Unit> {
        override fun invoke(
            destination: Destination.AppointmentBooking.ConfirmAppointmentDestination,
            bottomSheetState: a3_2,
            composer: Composer,
            changed: Int
        ) {
            var changed = changed
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(destination)) 4 else 2
            }
            if ((changed and 131) == 130 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -289290975,
                    changed,
                    -1,
                    "me.ondoc.patient.features.doctor.appointment.ComposableSingletons${'$'}DoctorAppointmentDestinationsProviderKt.lambda-14.<anonymous> (DoctorAppointmentDestinationsProvider.kt:129)"
                )
            }
            ConfirmAppointmentScreen(destination, composer, changed and 14)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * This lambda is destination-only. Its trace key matches viewTermsLambda.
     */
    object ViewTermsLambda :
        Function4<Destination.AppointmentBooking.ViewTermsDestination, a3_2, Composer, Int, Unit> {
        override fun invoke(
            destination: Destination.AppointmentBooking.ViewTermsDestination,
            bottomSheetState: a3_2,
            composer: Composer,
            changed: Int
        ) {
            var changed = changed
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(destination)) 4 else 2
            }
            if ((changed and 131) == 130 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    406649711,
                    changed,
                    -1,
                    "me.ondoc.patient.features.doctor.appointment.ComposableSingletons${'$'}DoctorAppointmentDestinationsProviderKt.lambda-15.<anonymous> (DoctorAppointmentDestinationsProvider.kt:135)"
                )
            }
            ViewTermsScreen(destination, composer, changed and 14)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * This lambda is destination-only.
     */
    object AppointmentBookingSuccessLambda :
        Function4<Destination.AppointmentBooking.AppointmentBookingSuccessDestination, a3_2, Composer, Int, Unit> {
        override fun invoke(
            destination: Destination.AppointmentBooking.AppointmentBookingSuccessDestination,
            bottomSheetState: a3_2,
            composer: Composer,
            changed: Int
        ) {
            var changed = changed
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(destination)) 4 else 2
            }
            if ((changed and 131) == 130 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    970523255,
                    changed,
                    -1,
                    "me.ondoc.patient.features.doctor.appointment.ComposableSingletons${'$'}DoctorAppointmentDestinationsProviderKt.lambda-16.<anonymous> (DoctorAppointmentDestinationsProvider.kt:141)"
                )
            }
            AppointmentBookingSuccessScreen(destination, composer, changed and 14)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * This lambda is destination-only for the nested diagnostic-lite city destination.
     */
    object DiagnosticLiteSelectCityLambda :
        Function4<Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectCity, a3_2, Composer, Int, Unit> {
        override fun invoke(
            destination: Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectCity,
            bottomSheetState: a3_2,
            composer: Composer,
            changed: Int
        ) {
            var changed = changed
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(destination)) 4 else 2
            }
            // The skip depends on bit 128 from the caller and the destination's same flag.
            // bottomSheetState plays no part.
            if ((changed and 131) == 130 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -1426712863,
                    changed,
                    -1,
                    "me.ondoc.patient.features.doctor.appointment.ComposableSingletons${'$'}DoctorAppointmentDestinationsProviderKt.lambda-17.<anonymous> (DoctorAppointmentDestinationsProvider.kt:147)"
                )
            }
            DiagnosticLiteSelectCityScreen(destination, composer, changed and 14)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * This lambda is destination-only.
     */
    object DiagnosticLiteSelectDirectionLambda :
        Function4<Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectDirection, a3_2, Composer, Int, Unit> {
        override fun invoke(
            destination: Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectDirection,
            bottomSheetState: a3_2,
            composer: Composer,
            changed: Int
        ) {
            var changed = changed
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(destination)) 4 else 2
            }
            if ((changed and 131) == 130 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -176807834,
                    changed,
                    -1,
                    "me.ondoc.patient.features.doctor.appointment.ComposableSingletons${'$'}DoctorAppointmentDestinationsProviderKt.lambda-18.<anonymous> (DoctorAppointmentDestinationsProvider.kt:153)"
                )
            }
            DiagnosticLiteSelectDirectionScreen(destination, composer, changed and 14)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * This lambda is destination-only.
     */
    object DiagnosticLiteSelectServiceLambda :
        Function4<Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectService, a3_2, Composer, Int, Unit> {
        override fun invoke(
            destination: Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectService,
            bottomSheetState: a3_2,
            composer: Composer,
            changed: Int
        ) {
            var changed = changed
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(destination)) 4 else 2
            }
            if ((changed and 131) == 130 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    211967921,
                    changed,
                    -1,
                    "me.ondoc.patient.features.doctor.appointment.ComposableSingletons${'$'}DoctorAppointmentDestinationsProviderKt.lambda-19.<anonymous> (DoctorAppointmentDestinationsProvider.kt:159)"
                )
            }
            DiagnosticLiteSelectServiceScreen(destination, composer, changed and 14)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * This lambda is destination-only. Unlike SelectTimeLambda, it ignores bottomSheetState.
     */
    object DiagnosticLiteSelectTimeLambda :
        Function4<Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectTime, a3_2, Composer, Int, Unit> {
        override fun invoke(
            destination: Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectTime,
            bottomSheetState: a3_2,
            composer: Composer,
            changed: Int
        ) {
            var changed = changed
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(destination)) 4 else 2
            }
            if ((changed and 131) == 130 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -419983358,
                    changed,
                    -1,
                    "me.ondoc.patient.features.doctor.appointment.ComposableSingletons${'$'}DoctorAppointmentDestinationsProviderKt.lambda-20.<anonymous> (DoctorAppointmentDestinationsProvider.kt:165)"
                )
            }
            // Only bits 1–3 are forwarded, matching the screen's single argument.
            DiagnosticLiteSelectTimeScreen(destination, composer, changed and 14)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * This lambda is destination-only.
     */
    object DiagnosticLiteSuccessLambda :
        Function4<Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSuccess, a3_2, Composer, Int, Unit> {
        override fun invoke(
            destination: Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSuccess,
            bottomSheetState: a3_2,
            composer: Composer,
            changed: Int
        ) {
            var changed = changed
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(destination)) 4 else 2
            }
            if ((changed and 131) == 130 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    500983902,
                    changed,
                    -1,
                    "me.ondoc.patient.features.doctor.appointment.ComposableSingletons${'$'}DoctorAppointmentDestinationsProviderKt.lambda-21.<anonymous> (DoctorAppointmentDestinationsProvider.kt:171)"
                )
            }
            DiagnosticLiteSuccessScreen(destination, composer, changed and 14)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
