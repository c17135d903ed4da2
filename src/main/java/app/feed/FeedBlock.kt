/*
 * Turns feed model items into Compose UI. FeedBlock is the entry point for one list item: card
 * items go to FeedCard, while pagination errors, loading placeholders, the archive button,
 * placeholders and doctors-list rows are drawn directly. FeedCard then picks a header, content,
 * background colour and click action for each card subtype, and nearly all of them are laid out by
 * the shared FeedCardItem container. Click callbacks are passed down unchanged from FeedBlock
 * through FeedCard into the author, doctor and clinic layouts. The only state held here is the
 * shimmer that each placeholder caller remembers.
 */
package app.feed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.valentinilk.shimmer.Shimmer
import com.valentinilk.shimmer.ShimmerBounds
import com.valentinilk.shimmer.rememberShimmer
import com.valentinilk.shimmer.shimmer
import app.clinic.profile.ClinicLayout
import app.clinic.profile.ClinicLayoutSize
import app.doctor.profile.DoctorWithSpecializationsLayout
import app.doctor.profile.Size
import app.events.eventTypeIcon
import app.resources.DrawableRes
import app.resources.StringRes
import app.resources.StyleRes
import app.text.prepareHtml
import app.ui.buttons.ActionButton
import app.ui.buttons.TextActionButton
import app.ui.compose.HtmlText
import app.ui.compose.PaginationErrorItem
import app.ui.kit.Kit
import app.ui.kit.accentBackground
import app.ui.kit.cardBackground
import app.ui.kit.infoBackground
import app.ui.kit.promoBackground
import app.ui.kit.shimBackground
import app.ui.kit.shimHighlight
import app.ui.kit.warningBackground
import app.ui.shimmer.shimmerTheme
import clinics.ClinicCard
import doctors.DoctorCatalog
import feedicons.FeedIconRes
import feedmodel.Announcement
import feedmodel.DoctorsListDoctor
import feedmodel.DoctorsListHeader
import feedmodel.DoctorsListSpacer
import feedmodel.FeedAuthor
import feedmodel.FeedItem
import feedmodel.FeedPlaceholderItem
import feedmodel.Offer
import feedmodel.Promo
import feedmodel.Reminder
import marketing.MarketingImage
import me.ondoc.platform.config.FeedPlaceholder
import recipes.RecipeStatus

/**
 * Renders a single feed item and owns no list logic of its own, so callers run it once per item.
 * Each callback is forwarded to the branch that can fire it.
 */
@Composable
fun FeedBlock(
    item: FeedItem,
    onPaginationRetry: () -> Unit,
    onDoctorClicked: (DoctorCatalog.DoctorCatalogEntry.DoctorInfo) -> Unit,
    onClinicClicked: (ClinicCard.Details.Clinic) -> Unit,
    onArchiveFeedClicked: () -> Unit,
    onFeedCardClicked: (FeedItem.Card) -> Unit,
    onFeedPlaceholderClicked: (FeedPlaceholder) -> Unit,
    onVideoChatClicked: (FeedItem.Card.Event) -> Unit,
) {
    // Branches that carry data (Card, FeedPlaceholderItem, DoctorsListDoctor) are matched with is.
    // The rest are compared by equality as single instances, so a new object item needs its own
    // branch here.
    when (item) {
        is FeedItem.Card -> FeedCard(
            card = item,
            onDoctorClicked = onDoctorClicked,
            onClinicClicked = onClinicClicked,
            onCardClicked = onFeedCardClicked,
            onVideoChatClicked = onVideoChatClicked,
        )
        // Gives a failed page the same 171dp height as FeedShim, so an error takes about the same
        // slot as the loading card it replaces. The 16dp padding here also applies above and
        // below.
        FeedItem.PaginationError -> PaginationErrorItem(
            Modifier.padding(16.dp).height(171.dp),
            onPaginationRetry,
        )
        // ShimmerBounds.View ties the sweep to this item's own bounds. Each shim item in the list
        // remembers its own shimmer, unlike FeedBlockShim, which shares one shimmer across its
        // cards.
        FeedItem.Shim -> FeedShim(
            shimmer = rememberShimmer(ShimmerBounds.View, shimmerTheme(Kit.Colors.shimHighlight())),
        )
        // The archive entry is a text button with no top padding, and its callback takes no
        // argument.
        FeedItem.Archive -> Kit.Buttons.TextActionButton(
            stringResource(StringRes.notifications_archive),
            padding = PaddingValues(bottom = 8.dp, start = 16.dp, end = 16.dp),
            onClick = onArchiveFeedClicked,
        )
        is FeedPlaceholderItem -> FeedPlaceholderBlock(item.value, onFeedPlaceholderClicked)
        // The doctors list's rows: a doctor opens its profile; its header draws nothing of its own.
        is DoctorsListDoctor -> DoctorWithSpecializationsLayout(item.doctor, Size.Small, onClick = { onDoctorClicked(item.doctor) })
        // Adds a fixed 16dp vertical gap between doctors-list sections.
        DoctorsListSpacer -> Spacer(Modifier.height(16.dp))
        DoctorsListHeader -> Unit
    }
}

// Three placeholder cards that share one shimmer.
@Composable
fun FeedBlockShim() {
    // With ShimmerBounds.Window the highlight is placed against the whole window, so the three
    // cards show one continuous sweep instead of three separate ones.
    val shimmer = rememberShimmer(ShimmerBounds.Window, shimmerTheme(Kit.Colors.shimHighlight()))
    Column {
        // Each call adds 16dp below a 171dp card, so the column is 3 × 187 = 561dp tall, including
        // the gap after the last card.
        FeedShim(shimmer = shimmer, modifier = Modifier.padding(bottom = 16.dp))
        FeedShim(shimmer = shimmer, modifier = Modifier.padding(bottom = 16.dp))
        FeedShim(shimmer = shimmer, modifier = Modifier.padding(bottom = 16.dp))
    }
}

/**
 * Takes the shimmer as a parameter, so the caller decides whether several placeholders animate
 * together.
 */
@Composable
fun FeedShim(shimmer: Shimmer, modifier: Modifier = Modifier) {
    // Modifier order matters here. The shimmer is outermost, then the caller's modifier, so its
    // padding (for example bottom = 16dp) lies outside the 171dp box. The horizontal inset then
    // leaves the full width minus 32dp. The clip comes before the background, so the grey fill
    // gets 12dp rounded corners. The Spacer has no content and only shows its background.
    Spacer(
        Modifier
            .shimmer(shimmer)
            .then(modifier)
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(171.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Kit.Colors.shimBackground())
    )
}

/**
 * Maps every card subtype to a layout. Empty header or content slots use
 * Spacer(Modifier.padding(8.dp)), which has no size of its own and becomes a 16 × 16dp gap.
 */
@Composable
fun FeedCard(
    card: FeedItem.Card,
    onDoctorClicked: (DoctorCatalog.DoctorCatalogEntry.DoctorInfo) -> Unit,
    onClinicClicked: (ClinicCard.Details.Clinic) -> Unit,
    onCardClicked: (FeedItem.Card) -> Unit,
    onVideoChatClicked: (FeedItem.Card.Event) -> Unit,
) {
    // Most branches build a FeedCardItem, except Consultation, which is handed to
    // ConsultationCard. News and ClinicPost pass no backgroundColor and take FeedCardItem's
    // default. News alone passes onClick = null. ClinicPost gives FeedCardAuthor a null doctor
    // callback, so only clinic taps are wired. Review shows the doctor when one is present and
    // otherwise falls back to the clinic for both the title and the layout. Offer always uses
    // MarketingImage.Default, while Promo uses the card's own image.
    when (card) {
        is FeedItem.Card.Appointment -> FeedCardItem(
            backgroundColor = Kit.Colors.cardBackground(),
            isNew = card.isNew,
            header = { Spacer(Modifier.padding(8.dp)) },
            content = { FeedCardAuthor(card.author, onDoctorClicked, onClinicClicked) },
            onClick = { onCardClicked(card) },
        )
        is FeedItem.Card.Consultation -> ConsultationCard(
            card,
            onDoctorClicked,
            onClinicClicked,
            onCardClicked,
        )
        is FeedItem.Card.Questionnaire -> FeedCardItem(
            header = {
                FeedCardHeader(DrawableRes.ic_feed_survey, card.title, emphasized = true)
            },
            content = {
                when (card.author) {
                    is FeedAuthor.Doctor, is FeedAuthor.Clinic ->
                        FeedCardAuthor(card.author, onDoctorClicked, onClinicClicked)
                    // A questionnaire without an author keeps a 16dp gap where the author row
                    // would be. Doctor and clinic authors share one branch because FeedCardAuthor
                    // takes both callbacks.
                    FeedAuthor.None -> Spacer(Modifier.padding(8.dp))
                }
            },
            onClick = { onCardClicked(card) },
            backgroundColor = Kit.Colors.cardBackground(),
            isNew = card.isNew,
        )
        is FeedItem.Card.Recipe -> FeedCardItem(
            header = {
                when (card.status) {
                    // Every recipe status uses the drugs icon with its own title and description
                    // strings. This when must cover every RecipeStatus value.
                    RecipeStatus.ADDED -> FeedCardHeader(
                        DrawableRes.ic_drugs,
                        stringResource(StringRes.new_recipe),
                        stringResource(StringRes.new_recipe_feed_desc),
                    )
                    // STOPPED is also the one status that gets the warning background below.
                    RecipeStatus.STOPPED -> FeedCardHeader(
                        DrawableRes.ic_drugs,
                        stringResource(StringRes.recipe_cancelled_feed),
                        stringResource(StringRes.recipe_cancelled_feed_desc),
                    )
                    // ACTIVATE uses the "soon start" strings but shares the accent background with
                    // ADDED.
                    RecipeStatus.ACTIVATE -> FeedCardHeader(
                        DrawableRes.ic_drugs,
                        stringResource(StringRes.recipe_soon_start_feed),
                        stringResource(StringRes.recipe_soon_start_feed_desc),
                    )
                }
            },
            content = { Spacer(Modifier.padding(8.dp)) },
            onClick = { onCardClicked(card) },
            backgroundColor = when (card.status) {
                // The background is chosen from the same status as the header, so adding a
                // RecipeStatus value means adding it to both whens. This one is an expression and
                // will not compile unless it covers every value.
                RecipeStatus.ACTIVATE, RecipeStatus.ADDED -> Kit.Colors.accentBackground()
                RecipeStatus.STOPPED -> Kit.Colors.warningBackground()
            },
            isNew = card.isNew,
        )
        is FeedItem.Card.News -> FeedCardItem(
            header = {
                Row(Modifier.fillMaxWidth()) {
                    // The news header has only an icon and no title, drawn with fillWidth = false,
                    // and the HTML text sits beside it in the same Row.
                    FeedCardHeader(DrawableRes.ic_feed_news, fillWidth = false)
                    // When text is null the header shows only the icon. Otherwise the text goes
                    // through prepareHtml before HtmlText renders it.
                    card.text?.let { text ->
                        HtmlText(
                            prepareHtml(text),
                            Modifier.padding(top = 16.dp, end = 16.dp).fillMaxWidth(),
                        ) {
                            // Applies the gray body style through the HtmlText configuration
                            // lambda rather than through Compose text parameters.
                            setTextAppearance(StyleRes.UiKit_Body_Gray)
                        }
                    }
                }
            },
            content = { Spacer(Modifier.padding(8.dp)) },
            onClick = null,
            isNew = card.isNew,
        )
        is FeedItem.Card.ClinicPost -> FeedCardItem(
            header = { Spacer(Modifier.padding(8.dp)) },
            content = { FeedCardAuthor(card.author, null, onClinicClicked) },
            onClick = { onCardClicked(card) },
            isNew = card.isNew,
        )
        is FeedItem.Card.Review -> FeedCardItem(
            backgroundColor = Kit.Colors.cardBackground(),
            isNew = card.isNew,
            header = {
                FeedCardHeader(
                    DrawableRes.ic_star,
                    card.doctor?.let { stringResource(StringRes.feed_review_doctor) }
                        ?: stringResource(StringRes.feed_review_clinic),
                    stringResource(StringRes.feed_review_description),
                )
            },
            content = {
                card.doctor?.let { doctor ->
                    DoctorWithSpecializationsLayout(
                        doctor,
                        Size.Small,
                        onClick = { onDoctorClicked(doctor) },
                    )
                } ?: ClinicLayout(
                    card.clinic,
                    ClinicLayoutSize.Small,
                    onClick = { onClinicClicked(card.clinic) },
                )
            },
            onClick = { onCardClicked(card) },
        )
        is FeedItem.Card.Survey -> FeedCardItem(
            header = { FeedCardHeader(DrawableRes.ic_feed_survey, card.title) },
            content = { Spacer(Modifier.padding(8.dp)) },
            onClick = { onCardClicked(card) },
            backgroundColor = Kit.Colors.cardBackground(),
            isNew = card.isNew,
        )
        is FeedItem.Card.Event -> FeedCardItem(
            header = {
                FeedCardHeader(
                    eventTypeIcon(card.type),
                    eventTitle(card.kind),
                    stringResource(StringRes.consultation_will_start) + " " + card.startTime,
                )
            },
            content = {
                FeedCardAuthor(card.author, onDoctorClicked, onClinicClicked)
                if (!card.isFinished) {
                    // The join button appears only while the event is not finished. It passes the
                    // whole Event card to onVideoChatClicked, which is separate from the card's
                    // own click. The header subtitle above joins the consultation_will_start
                    // string and startTime with a single space.
                    Kit.Buttons.ActionButton(
                        stringResource(StringRes.go_to_consultation),
                        padding = PaddingValues(bottom = 16.dp, start = 16.dp, end = 16.dp),
                        onClick = { onVideoChatClicked(card) },
                    )
                }
            },
            onClick = { onCardClicked(card) },
            backgroundColor = Kit.Colors.accentBackground(),
            isNew = card.isNew,
        )
        is Promo -> FeedCardItem(
            header = {
                MarketingCardHeader(
                    icon = FeedIconRes.ic_marketing_icon,
                    title = card.title,
                    description = card.description,
                    actionText = card.actionText,
                    image = card.image,
                )
            },
            content = { Spacer(Modifier.padding(8.dp)) },
            onClick = { onCardClicked(card) },
            backgroundColor = Kit.Colors.promoBackground(),
            isNew = card.isNew,
        )
        is Announcement -> FeedCardItem(
            header = { Spacer(Modifier.padding(8.dp)) },
            content = { Spacer(Modifier.padding(8.dp)) },
            onClick = { onCardClicked(card) },
            backgroundColor = Kit.Colors.infoBackground(),
            isNew = card.isNew,
        )
        is Offer -> FeedCardItem(
            header = {
                MarketingCardHeader(
                    icon = FeedIconRes.ic_marketing_icon,
                    title = card.title,
                    description = card.description,
                    actionText = card.actionText,
                    image = MarketingImage.Default,
                )
            },
            content = { Spacer(Modifier.padding(8.dp)) },
            onClick = { onCardClicked(card) },
            backgroundColor = Kit.Colors.promoBackground(),
            isNew = card.isNew,
        )
        is Reminder -> FeedCardItem(
            header = { Spacer(Modifier.padding(8.dp)) },
            content = { Spacer(Modifier.padding(8.dp)) },
            onClick = { onCardClicked(card) },
            backgroundColor = Kit.Colors.cardBackground(),
            isNew = card.isNew,
        )
    }
}
