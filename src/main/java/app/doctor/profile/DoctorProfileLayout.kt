/*
 * Renders a doctor's profile card in Compose and formats counts for it. `DoctorProfileLayout`
 * stacks overlay buttons and a centred column inside one rounded `Box`. The buttons are share at
 * top-start and favorite at top-end, each drawn only for the matching `ShareInfo` or
 * `FavoriteStatus` case. The column holds the avatar, name, clinic, then either an empty-profile
 * notice or the description, the experience line and the rating and recommendation row. While
 * laying out, the card writes the name's bottom edge into a caller-owned `MutableFloatState`.
 * Counts go through `Int.formatNumber`, which reuses one lazily built `DecimalFormatSymbols` whose
 * grouping separator is a space.
 */
package app.doctor.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.ui.compose.RoundButtonWithBackground
import doctor.widget.DescriptionState
import doctor.widget.DoctorProfile
import doctor.widget.FavoriteStatus
import doctor.widget.RatingState
import doctor.widget.RecommendationState
import doctor.widget.ShareInfo
import theme.AppTheme
import designsystem.bodyStyle
import designsystem.borderColor
import designsystem.captionStyle
import designsystem.inactiveIconColor
import designsystem.ratingIconColor
import designsystem.secondaryTextColor
import designsystem.subtitleStyle
import designsystem.titleStyle
import app.ui.capitalize
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

/**
 * Click handling stays with the caller: both favorite states invoke the same
 * `onFavoriteDoctorItemClickListener`, and share passes the current `ShareInfo.Link` back.
 * `doctorNameBottomPosition` is written on every global layout pass of the name text, so the
 * caller can read it after layout. `currentLocale` drives number grouping style and the
 * capitalization of the recommendation caption, not string resource lookup.
 */
@Composable
fun DoctorProfileLayout(
    currentLocale: Locale,
    doctorProfile: DoctorProfile,
    isCompact: Boolean,
    background: Color,
    doctorNameBottomPosition: MutableFloatState,
    onFavoriteDoctorItemClickListener: () -> Unit,
    onShareClicked: (ShareInfo.Link) -> Unit,
) {
    // The context is needed only for `patientTypes.label(context.resources)`, which is called
    // inside a non-composable list builder where `stringResource` cannot be used.
    val context = LocalContext.current
    val avatarClinic = doctorProfile.doctor.avatarClinic

    // Compact mode removes the card inset entirely. Outside compact mode the same 16dp is applied
    // on all four sides of the Box and is added again to the rating and recommendation side
    // padding further down.
    val horizontalPadding = remember(isCompact) { if (isCompact) 0.dp else 16.dp }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding)
            .clip(RoundedCornerShape(12.dp))
            .background(background),
    ) {
        // Read into a local so the smart cast to `ShareInfo.Link` holds inside the branch and the
        // lambda captures that exact instance.
        val shareInfo = doctorProfile.shareInfo
        when (shareInfo) {
            is ShareInfo.Link -> {
                // Keying `remember` on both the callback and `shareInfo` rebuilds the click lambda
                // when either changes, so a click never sends a stale link.
                RoundButtonWithBackground(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 16.dp, top = 16.dp),
                    title = R.drawable.uikit_ic_share,
                    onButtonClicked = remember(onShareClicked, shareInfo) { { onShareClick(onShareClicked, shareInfo) } },
                )
            }

            // No share button is drawn, leaving the top-start corner empty.
            ShareInfo.None -> {}
        }

        // The two favorite states differ only in icon. Both call the same listener, so whether a
        // click adds or removes the favorite is decided by whoever handles it.
        when (doctorProfile.doctor.isFavorite) {
            FavoriteStatus.Available.Favorite -> {
                RoundButtonWithBackground(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 16.dp, end = 16.dp)
                        .size(32.dp),
                    title = R.drawable.ic_favorite_on,
                    onButtonClicked = remember(onFavoriteDoctorItemClickListener) {
                        { onFavoriteClick(onFavoriteDoctorItemClickListener) }
                    },
                )
            }
            FavoriteStatus.Available.Unfavorite -> {
                RoundButtonWithBackground(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 16.dp, end = 16.dp)
                        .size(32.dp),
                    title = R.drawable.ic_favorite_off,
                    onButtonClicked = remember(onFavoriteDoctorItemClickListener) {
                        { onUnfavoriteClick(onFavoriteDoctorItemClickListener) }
                    },
                )
            }
            // Favorite is not available for this doctor, so no button is drawn at top-end.
            FavoriteStatus.None -> {}
        }

        // The column is laid over the Box's top centre with 16dp top padding. The round buttons
        // overlay the avatar row rather than pushing it down.
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The modifier order matters. Clipping to `CircleShape` before `border` keeps the 1dp
            // ring drawn on the circular outline around the 160dp avatar.
            DoctorAvatar(
                avatarClinic,
                Modifier
                    .size(160.dp)
                    .clip(CircleShape)
                    .align(Alignment.CenterHorizontally)
                    .border(1.dp, AppTheme.Colors.borderColor(), CircleShape),
            )
            // Besides showing the name, this text reports its own position for the caller.
            Text(
                text = doctorProfile.doctor.fullName,
                style = AppTheme.Typography.titleStyle(),
                modifier = Modifier
                    .padding(start = 16.dp, top = 6.dp, end = 16.dp)
                    .fillMaxWidth()
                    .onGloballyPositioned(
                        remember(doctorNameBottomPosition) {
                            { coordinates ->
                                reportDoctorNameBottom(doctorNameBottomPosition, coordinates)
                            }
                        },
                    ),
                textAlign = TextAlign.Center,
            )
            // The clinic name always follows the doctor name, whether or not the profile is empty.
            Text(
                text = doctorProfile.doctor.clinicName,
                style = AppTheme.Typography.bodyStyle(),
                modifier = Modifier
                    .padding(start = 16.dp, top = 4.dp, end = 16.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
            )
            // When the profile is flagged empty, only the notice is shown. Description,
            // experience, patient types and the whole rating section are skipped.
            if (doctorProfile.empty) {
                Text(
                    text = stringResource(R.string.doctor_profile_empty),
                    style = AppTheme.Typography.bodyStyle(AppTheme.Colors.secondaryTextColor()),
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth(),
                    textAlign = TextAlign.Center,
                )
            } else {
                when (val description = doctorProfile.doctor.description) {
                    is DescriptionState.Text -> if (description.value.isNotBlank()) {
                        Text(
                            text = description.value,
                            style = AppTheme.Typography.captionStyle(AppTheme.Colors.secondaryTextColor()),
                            modifier = Modifier
                                .padding(start = 16.dp, top = 6.dp, end = 16.dp),
                            textAlign = TextAlign.Center,
                        )
                    }
                    DescriptionState.Empty -> {}
                }

                // The list holds up to two parts, each possibly null. Nulls are dropped before
                // joining, so a separator appears only when both exist. With experience 5 and a
                // non-null label the result is the formatted experience, the separator, then the
                // label. With experience null it is the label alone. With both null it is an empty
                // string, and the Text still takes its padding.
                Text(
                    text = buildList {
                        // Experience is nested: the plural resource picks its form by `experience`
                        // and also receives it as the argument, and the result fills the outer
                        // format string.
                        add(
                            doctorProfile.doctor.experience?.let { experience ->
                                stringResource(
                                    R.string.practical_experience_format,
                                    pluralStringResource(
                                        R.plurals.label_filter_experience_equal,
                                        experience,
                                        experience,
                                    ),
                                )
                            },
                        )
                        // `label` may return null; `filterNotNull` below removes it.
                        add(doctorProfile.doctor.patientTypes.label(context.resources))
                    }.filterNotNull().joinToString(" \u2219 "),
                    style = AppTheme.Typography.captionStyle(AppTheme.Colors.secondaryTextColor()),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 16.dp),
                    textAlign = TextAlign.Center,
                )

                // The rating row is shown when there is a rating to display or a recommendation count.
                val showRatings = doctorProfile.rating is RatingState.Rated ||
                    doctorProfile.rating is RatingState.Unrated ||
                    doctorProfile.recommendation is RecommendationState.Recommended

                // The row spreads its two columns to opposite ends: rating at the start,
                // recommendation at the end. If only one exists, it alone sits at its own edge.
                if (showRatings) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        // Start padding is 16dp in compact mode and 32dp otherwise, mirroring the
                        // recommendation column's end padding.
                        Column(
                            modifier = Modifier.padding(start = 16.dp + horizontalPadding),
                        ) {
                            // Each `Rated` subtype shows a tinted star with a number and a
                            // caption. They differ in which number is shown and how the caption is
                            // built.
                            when (val rating = doctorProfile.rating) {
                                is RatingState.Rated -> {
                                    when (rating) {
                                        is RatingState.Rated.Counted -> {
                                            // Only this variant centres the star and value
                                            // vertically; the `Reviewed` and `Graded` rows use the
                                            // Row's default alignment.
                                            Row(
                                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                                verticalAlignment = Alignment.CenterVertically,
                                            ) {
                                                Image(
                                                    painter = painterResource(R.drawable.uikit_ic_review_filled),
                                                    contentDescription = null,
                                                    colorFilter = ColorFilter.tint(AppTheme.Colors.ratingIconColor()),
                                                )
                                                Text(
                                                    text = rating.rating.toString(),
                                                    style = AppTheme.Typography.subtitleStyle(),
                                                )
                                            }
                                            // The raw `count` picks the plural form, while the
                                            // locale-formatted string fills the placeholder. A
                                            // count of 12345 selects by 12345 but may display as
                                            // "12 345".
                                            Text(
                                                text = pluralStringResource(
                                                    R.plurals.ratings_count,
                                                    rating.count,
                                                    rating.count.formatNumber(currentLocale),
                                                ),
                                                modifier = Modifier.padding(top = 3.dp, bottom = 16.dp),
                                                style = AppTheme.Typography.captionStyle(AppTheme.Colors.secondaryTextColor()),
                                            )
                                        }
                                        is RatingState.Rated.Reviewed -> {
                                            // Shows the numeric rating with a fixed average-rating
                                            // caption and no count.
                                            Row(
                                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                            ) {
                                                Image(
                                                    painter = painterResource(R.drawable.uikit_ic_review_filled),
                                                    contentDescription = null,
                                                    colorFilter = ColorFilter.tint(AppTheme.Colors.ratingIconColor()),
                                                )
                                                Text(
                                                    text = rating.rating.toString(),
                                                    style = AppTheme.Typography.subtitleStyle(),
                                                )
                                            }
                                            Text(
                                                text = stringResource(R.string.doctor_profile_average_rating),
                                                modifier = Modifier.padding(top = 3.dp, bottom = 16.dp),
                                                style = AppTheme.Typography.captionStyle(AppTheme.Colors.secondaryTextColor()),
                                            )
                                        }
                                        is RatingState.Rated.Graded -> {
                                            // Unlike `Counted`, the big number here is the
                                            // formatted grade count, not the rating value.
                                            Row(
                                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                            ) {
                                                Image(
                                                    painter = painterResource(R.drawable.uikit_ic_review_filled),
                                                    contentDescription = null,
                                                    colorFilter = ColorFilter.tint(AppTheme.Colors.ratingIconColor()),
                                                )
                                                Text(
                                                    text = rating.count.formatNumber(currentLocale),
                                                    style = AppTheme.Typography.subtitleStyle(),
                                                )
                                            }
                                            // No format argument is passed, so the count can
                                            // appear only if the plural text itself carries no
                                            // placeholder. The count only selects the form.
                                            Text(
                                                text = pluralStringResource(
                                                    R.plurals.doctor_profile_total_grades,
                                                    rating.count,
                                                ),
                                                modifier = Modifier.padding(top = 3.dp, bottom = 16.dp),
                                                style = AppTheme.Typography.captionStyle(AppTheme.Colors.secondaryTextColor()),
                                            )
                                        }
                                    }
                                }
                                // These children sit directly in the column, so the
                                // inactive-tinted star is stacked above the caption rather than
                                // beside it.
                                RatingState.Unrated -> {
                                    Image(
                                        painter = painterResource(R.drawable.uikit_ic_review_filled),
                                        contentDescription = null,
                                        colorFilter = ColorFilter.tint(AppTheme.Colors.inactiveIconColor()),
                                    )
                                    Text(
                                        text = stringResource(R.string.no_ratings_yet),
                                        modifier = Modifier.padding(top = 3.dp, bottom = 16.dp),
                                        style = AppTheme.Typography.captionStyle(AppTheme.Colors.secondaryTextColor()),
                                    )
                                }
                                // The rating column is still emitted but empty. This case is
                                // reachable only when a recommendation caused `showRatings` to be
                                // true.
                                RatingState.None -> {}
                            }
                        }

                        // Taken into a local so the smart cast to `Recommended` works for `count`
                        // below.
                        val recommendation = doctorProfile.recommendation
                        when (recommendation) {
                            RecommendationState.None -> {}
                            is RecommendationState.Recommended -> {
                                Column(
                                    modifier = Modifier.padding(start = 16.dp, end = 16.dp + horizontalPadding),
                                ) {
                                    Row(
                                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        Image(
                                            painter = painterResource(R.drawable.uikit_ic_like),
                                            contentDescription = null,
                                            modifier = Modifier.size(16.dp),
                                        )
                                        Text(
                                            text = recommendation.count.formatNumber(currentLocale),
                                            style = AppTheme.Typography.subtitleStyle(),
                                        )
                                    }
                                    // The plural text is selected by count and then its first
                                    // letter is capitalized using `currentLocale`.
                                    Text(
                                        text = pluralStringResource(
                                            R.plurals.doctor_profile_total_recommendations,
                                            recommendation.count,
                                        ).capitalize(currentLocale),
                                        modifier = Modifier.padding(top = 3.dp, bottom = 16.dp),
                                        style = AppTheme.Typography.captionStyle(AppTheme.Colors.secondaryTextColor()),
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Holds one shared symbols object, built on the first `formatNumber` call. Kotlin's default `lazy`
 * is synchronized, so concurrent first calls still build it once. `DecimalFormatSymbols()` takes
 * the default locale at that moment, not `currentLocale`.
 */
val symbolsLazy = lazy(::createDecimalFormatSymbols)

/**
 * Converts the name text's layout coordinates to root-relative bounds and stores the bottom edge
 * in pixels. Because this runs from `onGloballyPositioned`, the state updates after each layout
 * that moves the text, including scrolling.
 */
private fun reportDoctorNameBottom(doctorNameBottomPosition: MutableFloatState, coordinates: LayoutCoordinates) {
    val bounds = coordinates.boundsInRoot()
    val bottom = bounds.bottom
    doctorNameBottomPosition.floatValue = bottom
}

/**
 * Forwards the link the button was built with.
 */
private fun onShareClick(onShareClicked: (ShareInfo.Link) -> Unit, shareInfo: ShareInfo.Link) {
    onShareClicked(shareInfo)
}

/**
 * Favorite and unfavorite handlers are separate functions with identical bodies, each calling the
 * same listener.
 */
private fun onFavoriteClick(onFavoriteDoctorItemClickListener: () -> Unit) {
    onFavoriteDoctorItemClickListener()
}

private fun onUnfavoriteClick(onFavoriteDoctorItemClickListener: () -> Unit) {
    onFavoriteDoctorItemClickListener()
}

/**
 * Builds a fresh `NumberFormat` for the locale on every call, so its grouping size and pattern
 * come from `currentLocale`. The separator symbols come from the shared lazy instance whenever the
 * format is a `DecimalFormat`. For example, 1234567 formats as "1 234 567" with the space from
 * `createDecimalFormatSymbols`. A non-`DecimalFormat` instance keeps its own locale's separator.
 */
fun Int.formatNumber(currentLocale: Locale): String =
    NumberFormat.getNumberInstance(currentLocale).let {
        // Grouping is forced on so separators appear even for locales whose default format
        // disables it.
        it.isGroupingUsed = true
        if (it is DecimalFormat) it.decimalFormatSymbols = getSymbols()
        it
    }.format(this)

/**
 * Every call returns the same symbols instance from `symbolsLazy`.
 */
private fun getSymbols(): DecimalFormatSymbols = symbolsLazy.value

/**
 * Starts from default-locale symbols and replaces only the grouping separator with a space.
 * Decimal and minus symbols keep their default-locale values.
 */
private fun createDecimalFormatSymbols(): DecimalFormatSymbols = DecimalFormatSymbols().apply {
    this.groupingSeparator = ' '
}
