/*
 * Compose parts of the feed's cards. FeedCardItem is the frame: a rounded, padded box with a
 * header slot over a content slot. FeedCardHeader, MarketingCardHeader and FeedCardAuthor fill
 * those slots. ConsultationCard and FeedPlaceholderBlock build whole cards from these parts. Each
 * string comes from a resource picked by an exhaustive when over an enum value.
 */
package app.feed

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.clinic.profile.ClinicLayout
import app.clinic.profile.ClinicLayoutSize
import app.doctor.profile.DoctorWithSpecializationsLayout
import app.doctor.profile.Size
import app.events.eventTypeIcon
import app.resources.StringRes
import app.ui.kit.Kit
import app.ui.kit.cardBackground
import clinics.ClinicCard
import designsystem.DesignSystem.EventColors
import designsystem.DesignSystem.EventTextStyles
import designsystem.Placeholder
import designsystem.Subtitle
import designsystem.Title
import doctors.DoctorCatalog
import eventkinds.EventKindState
import feedmodel.FeedAuthor
import feedmodel.FeedItem
import marketing.MarketingImage
import me.ondoc.platform.config.FeedPlaceholder
import theme.AppTheme

/** A feed card: its [header] over its [content] on [backgroundColor]; a dot marks it [isNew]; tappable with [onClick]. */
@Composable
fun FeedCardItem(
    header: @Composable () -> Unit,
    content: @Composable () -> Unit,
    onClick: (() -> Unit)?,
    isNew: Boolean,
    backgroundColor: Color = Kit.Colors.cardBackground(),
) {
    // The outer padding comes before clip and background, so the 16dp margin stays outside the
    // rounded 12dp card. clickable comes after clip, so the tap area and its ripple follow the
    // rounded shape. When onClick is null the modifier is left as it is, and the card takes no
    // taps.
    Box(
        Modifier
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(backgroundColor)
            .let { modifier -> onClick?.let { modifier.clickable(onClick = it) } ?: modifier },
    ) {
        // The header is stacked over the content. The dot below is drawn after this column in the
        // Box, so it lies on top of both.
        Column {
            header()
            content()
        }
        if (isNew) {
            // padding comes before size and background, so the accent dot is 8dp wide and sits
            // 12dp in from the top and end edges.
            Spacer(Modifier.align(Alignment.TopEnd).padding(12.dp).size(8.dp).clip(CircleShape).background(AppTheme.Colors.accent))
        }
    }
}

/**
 * A card's header: the [icon], then the [title] (bold when [emphasized]) over the [description].
 * Without [fillWidth] it takes only its own width.
 */
@Composable
fun FeedCardHeader(
    @DrawableRes icon: Int,
    title: String? = null,
    description: String? = null,
    emphasized: Boolean = false,
    fillWidth: Boolean = true,
) {
    // No bottom padding is added, so the gap under the header comes from the content below it.
    Row(Modifier.padding(top = 16.dp, start = 16.dp, end = 16.dp).let { if (fillWidth) it.fillMaxWidth() else it }) {
        Image(painterResource(icon), contentDescription = null, Modifier.size(24.dp))
        // The text column and its 12dp gap from the icon appear only when there is a title or a
        // description. An icon-only header therefore ends at the icon.
        if (title != null || description != null) {
            Column(Modifier.padding(start = 12.dp)) {
                // The emphasized style is used by consultation and marketing headers.
                title?.let { Text(it, style = if (emphasized) EventTextStyles.Title() else AppTheme.Typography.body) }
                description?.let { Text(it, style = EventTextStyles.Subtitle(EventColors.Placeholder)) }
            }
        }
    }
}

/** Who a card is from: the doctor or the clinic, each tappable (a doctor only with [onDoctorClicked]). */
@Composable
fun FeedCardAuthor(
    author: FeedAuthor,
    onDoctorClicked: ((DoctorCatalog.DoctorCatalogEntry.DoctorInfo) -> Unit)?,
    onClinicClicked: (ClinicCard.Details.Clinic) -> Unit,
) {
    // A Doctor author is tappable only when onDoctorClicked is given; otherwise a null onClick is
    // passed. A Clinic author is always tappable.
    when (author) {
        is FeedAuthor.Doctor -> DoctorWithSpecializationsLayout(
            author.doctor,
            Size.Small,
            onClick = onDoctorClicked?.let { { it(author.doctor) } },
        )
        is FeedAuthor.Clinic -> ClinicLayout(author.clinic, ClinicLayoutSize.Small, onClick = { onClinicClicked(author.clinic) })
        // With no author, a bare Spacer with 8dp padding on each side keeps a small blank gap.
        FeedAuthor.None -> Spacer(Modifier.padding(8.dp))
    }
}

/** An event's card: its kind's icon, its date and description, and who it is with. */
@Composable
fun ConsultationCard(
    card: FeedItem.Card.Consultation,
    onDoctorClicked: (DoctorCatalog.DoctorCatalogEntry.DoctorInfo) -> Unit,
    onClinicClicked: (ClinicCard.Details.Clinic) -> Unit,
    onCardClicked: (FeedItem.Card) -> Unit,
) {
    // A Day shows its date alone. A Range joins date and time with ", ", so "today" and "10:00"
    // give "today, 10:00".
    val date = when (val dateTime = card.dateTime) {
        is FeedItem.Card.Consultation.EventDate.Day -> dateTime.date
        is FeedItem.Card.Consultation.EventDate.Range -> dateTime.date + ", " + dateTime.time
    }
    // A reminder shows the reminder label as its title and moves the date to the first line of the
    // description. Any other card uses the date as its title. The non-null parts are joined by
    // newlines, so a reminder with description "X" and no address gets "<date>\nX". An empty join
    // becomes null, and the header then shows no description line.
    FeedCardItem(
        header = {
            FeedCardHeader(
                eventTypeIcon(card.eventType),
                if (card.isReminder) stringResource(StringRes.feed_event_reminder) else date,
                listOfNotNull(date.takeIf { card.isReminder }, card.description, card.address).joinToString("\n").ifEmpty { null },
                emphasized = true,
            )
        },
        content = { FeedCardAuthor(card.owner, onDoctorClicked, onClinicClicked) },
        onClick = { onCardClicked(card) },
        isNew = card.isNew,
    )
}

/** A campaign's or offer's header: the [icon], the [title], the [description] and the [actionText]. */
@Composable
fun MarketingCardHeader(
    @DrawableRes icon: Int,
    title: String?,
    description: String?,
    actionText: String?,
    image: MarketingImage,
) {
    Column {
        FeedCardHeader(icon, title, description, emphasized = true)
        // Only a Url image adds a line, which is its address text in the placeholder style. A
        // Default image adds nothing.
        if (image is MarketingImage.Url) {
            Text(image.url, Modifier.padding(horizontal = 16.dp), style = EventTextStyles.Subtitle(EventColors.Placeholder))
        }
        // The action text is accent-colored and set 8dp below the header.
        actionText?.let { Text(it, Modifier.padding(start = 16.dp, top = 8.dp), color = AppTheme.Colors.accent) }
    }
}

/** A campaign's header with its image's address, when it has one. */
@Composable
fun MarketingCardHeader(@DrawableRes icon: Int, title: String?, description: String?, actionText: String?, image: String?) =
    MarketingCardHeader(icon, title, description, actionText, image?.let(MarketingImage::Url) ?: MarketingImage.Default)

/** What the patient can start with when the feed has nothing: one row each. */
@Composable
fun FeedPlaceholderBlock(value: List<FeedPlaceholder>, onClick: (FeedPlaceholder) -> Unit) {
    Column {
        // One card per placeholder, in list order, each with empty content and no new dot. An
        // empty list gives an empty Column.
        value.forEach { placeholder ->
            FeedCardItem(
                header = { Text(stringResource(placeholder.title()), Modifier.padding(16.dp), style = EventTextStyles.Title()) },
                content = {},
                onClick = { onClick(placeholder) },
                isNew = false,
            )
        }
    }
}

/**
 * The when has no else branch, so a new FeedPlaceholder constant will not compile until it gets a
 * string here.
 */
private fun FeedPlaceholder.title(): Int = when (this) {
    FeedPlaceholder.Medicaments -> StringRes.feed_placeholder_medicaments
    FeedPlaceholder.MedicalCard -> StringRes.feed_placeholder_medical_card
    FeedPlaceholder.Doctors -> StringRes.feed_placeholder_doctors
    FeedPlaceholder.Monitoring -> StringRes.feed_placeholder_monitoring
    FeedPlaceholder.Events -> StringRes.feed_placeholder_events
    FeedPlaceholder.FamilyProfiles -> StringRes.feed_placeholder_family
    FeedPlaceholder.Notification -> StringRes.feed_placeholder_notifications
}

/** A video consultation's title by where it stands. */
@Composable
fun eventTitle(kind: EventKindState): String = stringResource(
    when (kind) {
        // Like FeedPlaceholder.title, each state must be listed here for this to compile.
        EventKindState.UPCOMING -> StringRes.feed_video_upcoming
        EventKindState.STARTED -> StringRes.feed_video_started
        EventKindState.FINISHED -> StringRes.feed_video_finished
        EventKindState.CANCELED -> StringRes.feed_video_canceled
    }
)
