/*
 * Turns an incoming Intent into a typed deep-link destination that the app can hand around as a
 * Parcelable. Control enters at fromIntent, which tries three sources in turn: the Intent's data
 * URI, a "goto" string in its extras, and a ready-made DeepLink parcelled under "DEEP_LINK_ARG".
 * The URI and string paths each reduce their input to a list of DeepLinkProperty values and pass
 * it to buildDestination. That method keys the properties by class, reads the link type and the
 * PrimaryId patient id, and builds the matching Destination subtype. It returns null as soon as
 * the type or a required id is missing or not a valid Long.
 */
package app.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import logging.Loggable
import logging.logWarn

/**
 * Extends Parcelable so that a parsed link can be stored in an Intent extra or a Bundle and read
 * back by fromIntent's third fallback.
 */
sealed interface DeepLink : Parcelable {
    /**
     * Implementing Loggable lets the logWarn calls below run without a separate logger. The
     * parsers are member extensions of this companion, so a caller needs DeepLink in scope, for
     * example through with(DeepLink), to call fromIntent or fromString.
     */
    companion object PARSER : Loggable {
        /**
         * The purpose of this method is to determine type of destination and it's internal ids
         * using fulfilled with data [DeepLinkProperty], then build deep link [Destination]
         *
         * Example:
         * if we have a list of properties as:
         * DeepLinkProperty.DeepLinkType("review")
         * DeepLinkProperty.PrimaryId("789")
         * DeepLinkProperty.ClinicId("123")
         * DeepLinkProperty.DoctorId("456")
         *
         * then Destination will be set to "review" type ([Destination.Review]),
         * and Destination's patientId, clinicId and doctorId fulfilled with
         * corresponding property values ("789", "123", "456")
         * */
        private fun String.buildDestination(properties: List<DeepLinkProperty>): Destination? {
            // Keys are runtime classes, so each property kind keeps one value, and a later
            // duplicate overwrites an earlier one. For example, if the parsed text holds two
            // PrimaryId entries, "1" then "2", patientId becomes 2.
            val propertiesMap = properties.associateBy { it::class }
            // With no DeepLinkType property, the result is null and nothing is logged.
            return propertiesMap[DeepLinkProperty.DeepLinkType::class]?.let { deepLinkType ->
                val patientId =
                    propertiesMap[DeepLinkProperty.PrimaryId::class]?.value?.toLongOrNull()
                        ?: run {
                            // Here `this` is the String receiver, which is the raw link text, so
                            // the warning shows the whole link. toLongOrNull yields null for
                            // non-numeric text, for empty text, or for values outside the Long
                            // range, and each of these lands here.
                            logWarn { "Deep link $this has missing or invalid property ${DeepLinkProperty.PrimaryId::class}" }
                            null
                        }
                // A missing or invalid patient id makes every link type return null, even types
                // such as "start" that need nothing else.
                patientId?.let {
                    // The type must match one of these literals exactly, including case. An
                    // unrecognised type falls to else and gives null without a warning.
                    when (deepLinkType.value) {
                        "start" -> Destination.Start(patientId = it)
                        "review" -> Destination.Review(
                            patientId = it,
                            clinicId = propertiesMap[DeepLinkProperty.ClinicId::class]?.value?.toLongOrNull()
                                ?: run {
                                    // `return null` inside this argument leaves buildDestination
                                    // itself, because let is inline. The Destination is therefore
                                    // never built, and no partial object escapes. In contrast,
                                    // doctorId on the next line is optional: when it is absent or
                                    // invalid, Review gets null and no warning is logged.
                                    logWarn { "Deep link $this has missing or invalid property ${DeepLinkProperty.ClinicId::class}" }
                                    null
                                } ?: return null,
                            doctorId = propertiesMap[DeepLinkProperty.DoctorId::class]?.value?.toLongOrNull(),
                        )

                        "survey" -> Destination.Survey(
                            patientId = it,
                            surveySessionId = propertiesMap[DeepLinkProperty.SurveySessionId::class]?.value?.toLongOrNull()
                                ?: run {
                                    // The survey session id is required. The same lookup, warn and
                                    // return pattern repeats for each required id below.
                                    logWarn { "Deep link $this has missing or invalid property ${DeepLinkProperty.SurveySessionId::class}" }
                                    null
                                } ?: return null,
                        )

                        "documents_for_signature" -> Destination.DocumentsForSignature(
                            patientId = it,
                            documentId = propertiesMap[DeepLinkProperty.DocumentId::class]?.value?.toLongOrNull()
                                ?: run {
                                    logWarn { "Deep link $this has missing or invalid property ${DeepLinkProperty.DocumentId::class}" }
                                    null
                                } ?: return null,
                        )

                        "finance__invoices" -> Destination.FinanceInvoices(
                            patientId = it,
                        )

                        "finance__statements" -> Destination.FinanceStatements(
                            patientId = it,
                        )

                        "campaign" -> Destination.Campaign(
                            patientId = it,
                            campaignSessionId = propertiesMap[DeepLinkProperty.CampaignSessionId::class]?.value?.toLongOrNull()
                                ?: run {
                                    logWarn { "Deep link $this has missing or invalid property ${DeepLinkProperty.CampaignSessionId::class}" }
                                    null
                                } ?: return null,
                        )

                        "news" -> Destination.News(
                            patientId = it,
                            newsSessionId = propertiesMap[DeepLinkProperty.NewsSessionId::class]?.value?.toLongOrNull()
                                ?: run {
                                    logWarn { "Deep link $this has missing or invalid property ${DeepLinkProperty.NewsSessionId::class}" }
                                    null
                                } ?: return null,
                        )

                        "story" -> Destination.Story(
                            patientId = it,
                            storySessionId = propertiesMap[DeepLinkProperty.StorySessionId::class]?.value?.toLongOrNull()
                                ?: run {
                                    logWarn { "Deep link $this has missing or invalid property ${DeepLinkProperty.StorySessionId::class}" }
                                    null
                                } ?: return null,
                        )

                        "conference_chat" -> Destination.ConferenceChat(
                            patientId = it,
                            conferenceId = propertiesMap[DeepLinkProperty.ConferenceId::class]?.value?.toLongOrNull()
                                ?: run {
                                    // Arguments are evaluated in order, and the first failing id
                                    // returns at once. If a conference_chat link lacks both ChatId
                                    // and ChatMessageId, only the ChatId warning is logged.
                                    logWarn { "Deep link $this has missing or invalid property ${DeepLinkProperty.ConferenceId::class}" }
                                    null
                                } ?: return null,
                            chatId = propertiesMap[DeepLinkProperty.ChatId::class]?.value?.toLongOrNull()
                                ?: run {
                                    logWarn { "Deep link $this has missing or invalid property ${DeepLinkProperty.ChatId::class}" }
                                    null
                                } ?: return null,
                            chatMessageId = propertiesMap[DeepLinkProperty.ChatMessageId::class]?.value?.toLongOrNull()
                                ?: run {
                                    logWarn { "Deep link $this has missing or invalid property ${DeepLinkProperty.ChatMessageId::class}" }
                                    null
                                } ?: return null,
                        )

                        "loyalty" -> Destination.Loyalty(
                            patientId = it,
                            programId = propertiesMap[DeepLinkProperty.ProgramId::class]?.value?.toLongOrNull()
                                ?: run {
                                    logWarn { "Deep link $this has missing or invalid property ${DeepLinkProperty.ProgramId::class}" }
                                    null
                                } ?: return null,
                        )

                        "treatment_plan" -> Destination.TreatmentPlan(
                            patientId = it,
                        )

                        "treatment_plan_details" -> Destination.TreatmentPlanDetails(
                            patientId = it,
                            medicalRecordId = propertiesMap[DeepLinkProperty.MedicalRecordId::class]?.value?.toLongOrNull()
                                ?: run {
                                    // Both the medical record id and the treatment plan id are
                                    // required, and the medical record id is checked first.
                                    logWarn { "Deep link $this has missing or invalid property ${DeepLinkProperty.MedicalRecordId::class}" }
                                    null
                                } ?: return null,
                            treatmentPlanId = propertiesMap[DeepLinkProperty.TreatmentPlanId::class]?.value?.toLongOrNull()
                                ?: run {
                                    logWarn { "Deep link $this has missing or invalid property ${DeepLinkProperty.TreatmentPlanId::class}" }
                                    null
                                } ?: return null,
                        )

                        "clinic_chat" -> Destination.ClinicChat(
                            patientId = it,
                            clinicId = propertiesMap[DeepLinkProperty.ClinicId::class]?.value?.toLongOrNull()
                                ?: run {
                                    // clinic_chat and doctor_chat follow the conference_chat
                                    // pattern, with a clinic id or a doctor id in place of the
                                    // conference id.
                                    logWarn { "Deep link $this has missing or invalid property ${DeepLinkProperty.ClinicId::class}" }
                                    null
                                } ?: return null,
                            chatId = propertiesMap[DeepLinkProperty.ChatId::class]?.value?.toLongOrNull()
                                ?: run {
                                    logWarn { "Deep link $this has missing or invalid property ${DeepLinkProperty.ChatId::class}" }
                                    null
                                } ?: return null,
                            chatMessageId = propertiesMap[DeepLinkProperty.ChatMessageId::class]?.value?.toLongOrNull()
                                ?: run {
                                    logWarn { "Deep link $this has missing or invalid property ${DeepLinkProperty.ChatMessageId::class}" }
                                    null
                                } ?: return null,
                        )

                        "doctor_chat" -> Destination.DoctorChat(
                            patientId = it,
                            doctorId = propertiesMap[DeepLinkProperty.DoctorId::class]?.value?.toLongOrNull()
                                ?: run {
                                    logWarn { "Deep link $this has missing or invalid property ${DeepLinkProperty.DoctorId::class}" }
                                    null
                                } ?: return null,
                            chatId = propertiesMap[DeepLinkProperty.ChatId::class]?.value?.toLongOrNull()
                                ?: run {
                                    logWarn { "Deep link $this has missing or invalid property ${DeepLinkProperty.ChatId::class}" }
                                    null
                                } ?: return null,
                            chatMessageId = propertiesMap[DeepLinkProperty.ChatMessageId::class]?.value?.toLongOrNull()
                                ?: run {
                                    logWarn { "Deep link $this has missing or invalid property ${DeepLinkProperty.ChatMessageId::class}" }
                                    null
                                } ?: return null,
                        )

                        "medication_details" -> Destination.MedicationDetails(
                            patientId = it,
                            receptionId = propertiesMap[DeepLinkProperty.ReceptionId::class]?.value?.toLongOrNull()
                                ?: run {
                                    logWarn { "Deep link $this has missing or invalid property ${DeepLinkProperty.ReceptionId::class}" }
                                    null
                                } ?: return null,
                        )

                        "event_payment" -> Destination.EventPayment(
                            patientId = it,
                            patientEventId = propertiesMap[DeepLinkProperty.PatientEventId::class]?.value?.toLongOrNull()
                                ?: run {
                                    // PatientEventId is shared with the "events" type below. An
                                    // event_payment link also needs an InvoiceId, otherwise the
                                    // whole link resolves to null.
                                    logWarn { "Deep link $this has missing or invalid property ${DeepLinkProperty.PatientEventId::class}" }
                                    null
                                } ?: return null,
                            invoiceId = propertiesMap[DeepLinkProperty.InvoiceId::class]?.value?.toLongOrNull()
                                ?: run {
                                    logWarn { "Deep link $this has missing or invalid property ${DeepLinkProperty.InvoiceId::class}" }
                                    null
                                } ?: return null,
                        )

                        "emcmos__upcoming_payments" -> Destination.EmcmosUpcomingPaymentsDetails(
                            patientId = propertiesMap[DeepLinkProperty.PrimaryId::class]?.value?.toLongOrNull()
                                ?: run {
                                    // These two types read PrimaryId again instead of using `it`.
                                    // The lookup is the same map entry that already produced
                                    // patientId above.
                                    logWarn { "Deep link $this has missing or invalid property ${DeepLinkProperty.PrimaryId::class}" }
                                    null
                                } ?: return null,
                        )

                        "emcmos__health_strategy__note_details" -> Destination.EmcmosHealthStrategyNoteDetails(
                            patientId = propertiesMap[DeepLinkProperty.PrimaryId::class]?.value?.toLongOrNull()
                                ?: run {
                                    logWarn { "Deep link $this has missing or invalid property ${DeepLinkProperty.PrimaryId::class}" }
                                    null
                                } ?: return null,
                            noteId = propertiesMap[DeepLinkProperty.SecondaryId::class]?.value?.toLongOrNull()
                                ?: run {
                                    // The note id comes from the generic SecondaryId property, not
                                    // from a property of its own.
                                    logWarn { "Deep link $this has missing or invalid property ${DeepLinkProperty.SecondaryId::class}" }
                                    null
                                } ?: return null,
                        )

                        "events" -> Destination.Events(
                            patientId = it,
                            patientEventId = propertiesMap[DeepLinkProperty.PatientEventId::class]?.value?.toLongOrNull()
                                ?: run {
                                    logWarn { "Deep link $this has missing or invalid property ${DeepLinkProperty.PatientEventId::class}" }
                                    null
                                } ?: return null,
                        )

                        else -> null
                    }
                }
            }
        }

        /**
         * Each fallback is tried whenever the earlier one yields null, not only when its source is
         * absent. So a data URI that does not parse still lets the extras be tried, and an extras
         * Bundle without "goto" still lets the parcelled object be tried. Only the third path can
         * return a DeepLink that arrived already built.
         */
        fun Intent.fromIntent(): DeepLink? =
            // 1st priority:    check "data"
            this.data?.fromUri()
            // 2nd priority:    check "extras"
                ?: this.extras?.fromBundle()
            // 3rd priority:    check deep link object
                ?: if (Build.VERSION.SDK_INT >= 33) {
                    // On API 33 and later, the typed overload is used, and it checks the class of
                    // the stored object.
                    getParcelableExtra("DEEP_LINK_ARG", DeepLink::class.java)
                } else {
                    // Older releases only offer the untyped overload, which is deprecated on newer
                    // ones, hence the suppression.
                    @Suppress("DEPRECATION")
                    getParcelableExtra<DeepLink>("DEEP_LINK_ARG")
                }

        /**
         * toString() is passed only as the receiver that buildDestination prints in its warnings.
         * Parsing itself uses the decoded query parameters of the Uri.
         */
        private fun Uri.fromUri(): Destination? =
            toString().buildDestination(
                properties = queryParameterNames.mapNotNull {
                    // A parameter whose value getQueryParameter returns as null is dropped before
                    // create is called. When a name repeats in the URI, getQueryParameter returns
                    // only its first value.
                    DeepLinkProperty.create(
                        tag = it,
                        value = getQueryParameter(it) ?: return@mapNotNull null,
                    )
                },
            )

        /**
         * The "goto" extra carries the same tag=value&tag=value text that fromString parses. A
         * Bundle without it yields null, which lets fromIntent move on to the parcelled object.
         */
        private fun Bundle.fromBundle(): Destination? =
            getString("goto")?.fromString()

        /**
         * Splits on '&' and then on '=', with no URL decoding, unlike the Uri path. For example,
         * "a=1&b" gives ("a", "1"), while "b" is dropped because it has no value. An empty string
         * gives no properties, and so a null result.
         */
        fun String.fromString(): Destination? =
            buildDestination(
                properties = split('&').mapNotNull {
                    // "k=" splits into ["k", ""], so the value is an empty string that later fails
                    // toLongOrNull. "k=1=2" keeps only "1".
                    val tagAndValue = it.split('=')
                    DeepLinkProperty.create(
                        tag = tagAndValue[0],
                        value = tagAndValue.getOrNull(1) ?: return@mapNotNull null,
                    )
                },
            )
    }

    /** [Destination] under the name the deep link reducer uses. */
    typealias Destination2 = Destination

    /**
     * Each subtype below is a Parcelize data class, so equality and the Parcel contents come from
     * its constructor properties.
     */
    sealed interface Destination : DeepLink {
        /**
         * Always filled from the PrimaryId property. buildDestination creates no Destination
         * without it.
         */
        val patientId: Long

        /**
         * Needs nothing beyond the patient id, so any link typed "start" with a valid PrimaryId
         * produces it.
         */
        @Parcelize
        data class Start(
            override val patientId: Long,
        ) : Destination

        @Parcelize
        data class TreatmentPlan(
            override val patientId: Long,
        ) : Destination

        /**
         * Built only when both ids parse. A failure on either id makes the whole link null.
         */
        @Parcelize
        data class TreatmentPlanDetails(
            val medicalRecordId: Long,
            val treatmentPlanId: Long,
            override val patientId: Long,
        ) : Destination

        @Parcelize
        data class Loyalty(
            val programId: Long,
            override val patientId: Long,
        ) : Destination

        /**
         * All three ids are required. They are checked in the order conference, chat, message.
         */
        @Parcelize
        data class ConferenceChat(
            val conferenceId: Long,
            val chatId: Long,
            val chatMessageId: Long,
            override val patientId: Long,
        ) : Destination

        @Parcelize
        data class ClinicChat(
            val clinicId: Long,
            val chatId: Long,
            val chatMessageId: Long,
            override val patientId: Long,
        ) : Destination

        @Parcelize
        data class DoctorChat(
            val doctorId: Long,
            val chatId: Long,
            val chatMessageId: Long,
            override val patientId: Long,
        ) : Destination

        @Parcelize
        data class News(
            val newsSessionId: Long,
            override val patientId: Long,
        ) : Destination

        @Parcelize
        data class Story(
            val storySessionId: Long,
            override val patientId: Long,
        ) : Destination

        @Parcelize
        data class Campaign(
            val campaignSessionId: Long,
            override val patientId: Long,
        ) : Destination

        /**
         * Shares patientEventId with Events, but it also needs invoiceId. The link type string
         * decides which of the two is built.
         */
        @Parcelize
        data class EventPayment(
            val patientEventId: Long,
            val invoiceId: Long,
            override val patientId: Long,
        ) : Destination

        @Parcelize
        data class FinanceInvoices(
            override val patientId: Long,
        ) : Destination

        @Parcelize
        data class FinanceStatements(
            override val patientId: Long,
        ) : Destination

        @Parcelize
        data class DocumentsForSignature(
            val documentId: Long,
            override val patientId: Long,
        ) : Destination

        @Parcelize
        data class Survey(
            val surveySessionId: Long,
            override val patientId: Long,
        ) : Destination

        /**
         * doctorId is the only nullable id field among these subtypes. A "review" link without a
         * valid DoctorId still resolves, with this set to null.
         */
        @Parcelize
        data class Review(
            val clinicId: Long,
            val doctorId: Long?,
            override val patientId: Long,
        ) : Destination

        @Parcelize
        data class MedicationDetails(
            val receptionId: Long,
            override val patientId: Long,
        ) : Destination

        @Parcelize
        data class EmcmosUpcomingPaymentsDetails(
            override val patientId: Long,
        ) : Destination

        /**
         * patientId is declared first here, unlike in the other subtypes. Parcelize writes and
         * reads fields in constructor order, so the order stays consistent within this class.
         */
        @Parcelize
        data class EmcmosHealthStrategyNoteDetails(
            override val patientId: Long,
            val noteId: Long,
        ) : Destination

        @Parcelize
        data class Events(
            val patientEventId: Long,
            override val patientId: Long,
        ) : Destination
    }
}
