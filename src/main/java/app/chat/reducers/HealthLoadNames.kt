package app.chat.reducers

import app.barcode.ClinicBarcodeModel
import app.health.vm.MainScreenState
import app.health.vm.WidgetWithBadge
import app.insurance.InsuranceCertificate
import app.models.OpinionStateModel
import app.personaldoctor.PersonalDoctorModel
import app.stories.StoryDetails
import app.stories.StoryPlacement
import app.vpn.VpnStateSource
import app.widgets.HomeWidget
import clinic.ClinicModel2
import clinic.OpinionEvent
import family.FamilyMember
import feed.FeedBlockState
import kotlinx.collections.immutable.ImmutableList
import me.ondoc.platform.config.JsonConfig
import news.NewsSession
import stories.StoryModel

/* The names the health screen's load reducers (OnScreenDataLoadReducerKt, ReferralsReducerKt) read, on the models the screen has. */

/** A widget whose colour is the config's [badgeColor]. */
internal fun WidgetWithBadge(widget: MainScreenState, isBadgeShown: Boolean, badgeColor: String?) =
    WidgetWithBadge(widget, isBadgeShown, configColor = badgeColor)

/** The widgets' mapping under the names the widgets' refresh gives its arguments. */
internal fun List<HomeWidget>.mapWidgets(
    jsonConfig: JsonConfig,
    presenter: ClinicBarcodeModel?,
    url: String,
    dataSource: OpinionStateModel?,
    mode: PersonalDoctorModel?,
    filters: Collection<InsuranceCertificate>,
): ImmutableList<WidgetWithBadge> = toWidgetsWithBadge(jsonConfig, presenter, url, dataSource, mode, filters.toList())

internal fun List<WidgetWithBadge>.toStories(url: CharSequence) = toStories(baseUrl = url.toString())

internal val FeedBlockState.items get() = data

internal val FamilyMember.profile get() = user

internal val VpnStateSource.isNotificationDisplayed get() = vpnState

internal val StoryModel.id: Long get() = storyId

/**
 * A story's preview; a story the server has not marked otherwise is placed among the actual widgets.
 * The reducer reads the preview flag inverted (the server's "preview hidden"): hidden when there is no text.
 */
internal val StoryModel.details: StoryDetails
    get() = StoryDetails(imageUrl.ifEmpty { null }, text, text == null, isNew, StoryPlacement.Actual)

internal val StoryModel.timing: StoryDetails get() = details

/** A news widget's title and picture (its file). */
internal data class NewsDetails(val title: String?, val name: String?, val file: String?)

internal val NewsSession.details get() = NewsDetails(title, null, imageUrl)

internal data class CampaignDetails(val title: String?, val image: String?)

internal val campaigns.Campaign.details get() = CampaignDetails(title, imageUrl)

internal val ClinicModel2.image: String? get() = null

internal val ClinicModel2.name: String? get() = name()

internal val OpinionStateModel.event get() = OpinionEvent(this)

/** A personal doctor is active when the server names the doctor or, while it has none for the patient, the clinic. */
internal val PersonalDoctorModel.isActive get() = doctorModel != null || clinic != null

internal val PersonalDoctorModel.doctor get() = doctorModel

internal val app.profile.PatientProfile.name get() = firstName
