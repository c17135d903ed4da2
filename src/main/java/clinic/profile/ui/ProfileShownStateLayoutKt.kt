/*
 * Lays out the shown state of a clinic profile as a vertically scrolling column with a top app bar
 * overlaid on it in the same Box. HeaderLayout reports two root-coordinate positions through
 * shared float states: the bottom of the clinic title and the end of the title-and-website block.
 * AnimatedTopAppBarLayout reads those, together with the scroll position and its own measured
 * bounds, to fade in the bar background, recolour its icons and show the title in the bar. It also
 * snaps a scroll that stops halfway to a resting point. Everything below the header is built from
 * optional parts of the state, and each part is omitted when it is absent.
 */
package clinic.profile.ui

import activitynavigation.ActivityNavigation
import android.animation.ArgbEvaluator
import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import clinic.profile.R
import clinicinfo.ClinicContact
import clinicinfoui.ClinicContactsBlock
import clinicinfoui.ClinicMapBlockContent
import clinicinfoui.contactsButtonHeight
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import components.ClinicRightsBlockContent
import components.PhoneCategoryButton
import components.ReviewsBlockContent
import components.SectionDivider
import doctorsnavigation.navigateToDoctors
import doctorsroute.DoctorsRoute
import kotlin.math.min
import kotlinx.coroutines.flow.reduce
import me.ondoc.patient.core.navigation.Destination
import navigationui.currentNavigator
import profilestate.ClinicProfileState
import profilestate.ClinicProfileState.ServiceCategory
import theme.AppTheme
import theme.body
import theme.headline
import theme.iconOnImage
import theme.iconPrimary
import theme.imageBackground
import theme.imageMaskEnd
import theme.imageMaskStart
import theme.link
import theme.logoBorder
import design.R as DesignR

/**
 * Every user action is forwarded through a callback or to the navigator. The caller owns
 * scrollState, which should stay the same instance across recompositions, because the snap effect
 * in the bar captures the instance it was launched with.
 */
@Composable
internal fun ProfileShownStateLayout(
    destination: Destination,
    state: ClinicProfileState.Shown,
    scrollState: ScrollState,
    snackbarHostState: SnackbarHostState,
    activityNavigation: () -> ActivityNavigation,
    onBackClicked: () -> Unit,
    onEditClicked: () -> Unit,
    openBrowser: (String) -> Unit,
    onToggleFavorite: () -> Unit,
    onMakeAppointmentClicked: () -> Unit,
    onCallClicked: (ClinicContact.Phone) -> Unit,
    onAboutClinicClicked: () -> Unit,
    onClinicCampaignClicked: (Long) -> Unit,
    onMapClicked: () -> Unit,
    onBuildRouteClicked: (Double, Double) -> Unit,
    onAffiliateClicked: (Long) -> Unit,
    onShowAllAffiliates: () -> Unit,
    onSubmitReview: () -> Unit,
    onAdjustClinicRightsClicked: () -> Unit,
) {
    // The bar is declared after the column, so it draws on top of the scrolling content and gets
    // touch events first where the two overlap.
    Box {
        // Bottom of the clinic title in root coordinates
        val titleBottom = remember { mutableFloatStateOf(Float.POSITIVE_INFINITY) }
        // Vertical position in root coordinates of the end of the title and website block
        val infoBottom = remember { mutableFloatStateOf(0f) }

        val navigator = currentNavigator()

        // The bottom padding comes after verticalScroll in the chain, so it is part of the
        // scrolled content and adds 16dp past the last block rather than shrinking the viewport.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .fillMaxWidth()
                .padding(bottom = 16.dp)
        ) {
            // The header writes both position states from its layout callbacks. Because they are
            // snapshot states, each write recomposes the bar that reads them.
            HeaderLayout(
                header = state.header,
                snackbarHostState = snackbarHostState,
                infoBottom = infoBottom,
                titleBottom = titleBottom,
                onOpenBrowser = openBrowser,
                onMakeAppointmentClicked = onMakeAppointmentClicked,
                onCallClicked = onCallClicked,
            )

            SectionDivider(modifier = Modifier.padding(top = 24.dp))

            val serviceCategories = state.serviceCategories

            // Each service button appears only when its category is present. The order of these
            // checks, not the order of the list, fixes the on-screen order.
            if (serviceCategories.contains(ServiceCategory.DoctorDraneLio)) {
                PhoneCategoryButton(
                    text = stringResource(DesignR.string.doctor_house_call),
                    icon = DesignR.drawable.ic_dochome,
                    onClick = {
                        navigator.forwardTo(Destination.DoctorDraneLio(state.clinicId, null))
                    }
                )
            }

            // Doctors open through navigateToDoctors, with the clinic as the source and the
            // current destination passed along.
            if (serviceCategories.contains(ServiceCategory.Doctors)) {
                PhoneCategoryButton(
                    text = stringResource(DesignR.string.clinic_doctors),
                    icon = DesignR.drawable.ic_doc,
                    onClick = {
                        navigateToDoctors(
                            navigator,
                            DoctorsRoute.Source.Clinic(state.clinicId),
                            destination
                        )
                    }
                )
            }

            // Price list and directions are emitted as activity-level events rather than pushed on
            // the navigator. activityNavigation is a provider that is invoked only inside the
            // click handler.
            if (serviceCategories.contains(ServiceCategory.PriceList)) {
                PhoneCategoryButton(
                    text = stringResource(DesignR.string.clinic_price_list),
                    icon = DesignR.drawable.ic_wallet,
                    onClick = {
                        activityNavigation().emitAsync(
                            ActivityNavigation.Event.PriceListClicked(state.clinicId)
                        )
                    }
                )
            }

            // Directions carries an id, so it is matched by type rather than by equality. If
            // several are present, only the first gets a button.
            val directions = serviceCategories
                .filterIsInstance<ServiceCategory.Directions>()
                .firstOrNull()
            if (directions != null) {
                PhoneCategoryButton(
                    text = stringResource(DesignR.string.clinic_directions),
                    icon = DesignR.drawable.ic_garnezo_consultation,
                    onClick = {
                        activityNavigation().emitAsync(
                            ActivityNavigation.Event.DirectionClicked(state.clinicId, directions.id)
                        )
                    }
                )
            }

            // Opens the analyses list without the clinic id, unlike the clinic-scoped buttons
            // above.
            if (serviceCategories.contains(ServiceCategory.Analyzes)) {
                PhoneCategoryButton(
                    text = stringResource(DesignR.string.nav_item_analyzes),
                    icon = DesignR.drawable.uikit_ic_analyse,
                    onClick = {
                        navigator.forwardTo(Destination.Analyzes.AnalyzesList)
                    }
                )
            }

            // Matched by type like Directions. isCompany switches only the label between company
            // info and about-clinic; the click handler is the same for both.
            val about = serviceCategories
                .filterIsInstance<ServiceCategory.About>()
                .firstOrNull()
            if (about != null) {
                PhoneCategoryButton(
                    text = stringResource(
                        if (about.isCompany) DesignR.string.company_info
                        else DesignR.string.about_clinic
                    ),
                    icon = DesignR.drawable.ic_clinic,
                    onClick = onAboutClinicClicked
                )
            }

            // From here on, each block is composed only when its part of the state is non-null;
            // otherwise nothing is emitted for it.
            state.campaigns?.let { campaigns ->
                ClinicCampaignsContent(
                    clinicId = state.clinicId,
                    campaigns = campaigns,
                    activityNavigation = activityNavigation,
                    onCampaignClicked = onClinicCampaignClicked,
                )
            }

            // Phone taps in the map block go to the same onCallClicked handler as the header
            // contacts.
            state.clinicMapBlock?.let { mapBlock ->
                ClinicMapBlockContent(
                    mapBlock = mapBlock,
                    onPhoneClicked = onCallClicked,
                    onMapClicked = onMapClicked,
                    onBuildRouteClicked = onBuildRouteClicked
                )
            }

            state.affiliates?.let { affiliates ->
                AffiliatesBlockContent(
                    affiliates = affiliates,
                    onShowAllAffiliates = onShowAllAffiliates,
                    onAffiliateClicked = onAffiliateClicked
                )
            }

            state.reviewsBlock?.let {
                ReviewsBlockContent(
                    reviewsBlock = it,
                    onSubmitReview = onSubmitReview
                )
            }

            // Keyed on state.clinicRights, so rights that appear, change or become null cross-fade
            // over 90 ms. For null the content is empty, so the old block simply fades out.
            AnimatedContent(
                targetState = state.clinicRights,
                transitionSpec = {
                    ContentTransform(fadeIn(tween(90)), fadeOut(tween(90)))
                }
            ) { clinicRights ->
                if (clinicRights != null) {
                    ClinicRightsBlockContent(clinicRights, onAdjustClinicRightsClicked)
                }
            }
        }

        // Receives the same scroll state and position states that the column and header drive.
        AnimatedTopAppBarLayout(
            state = state,
            scrollState = scrollState,
            infoBottom = infoBottom,
            titleBottom = titleBottom,
            onToggleFavorite = onToggleFavorite,
            onBackClicked = onBackClicked,
            onEditClicked = onEditClicked
        )
    }
}

/**
 * Emits several children without a container of its own, so the caller's scrolling Column stacks
 * them: cover box, title, website, marker spacer and contacts.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
internal fun HeaderLayout(
    header: ClinicProfileState.Header,
    snackbarHostState: SnackbarHostState,
    infoBottom: MutableFloatState,
    titleBottom: MutableFloatState,
    onOpenBrowser: (String) -> Unit,
    onMakeAppointmentClicked: () -> Unit,
    onCallClicked: (ClinicContact.Phone) -> Unit,
) {
    // The box is fixed at 202dp. AnimatedTopAppBarLayout uses the same 202dp as the header height
    // for its collapse range and snap check, so the two values must change together.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(202.dp)
    ) {
        // A null cover URL falls back to the static placeholder. A non-null URL is loaded by
        // Glide, with the placeholder drawable shown while it loads.
        header.coverImageUrl?.let { coverImageUrl ->
            val gradientBrush = imageMaskGradientBrush()
            GlideImage(
                model = coverImageUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.Colors.imageBackground())
                    .drawWithContent {
                        // The image is drawn first and the mask brush second, so the gradient
                        // overlays the picture. The brush is built outside the draw lambda because
                        // it needs composable theme colors.
                        drawContent()
                        drawRect(brush = gradientBrush)
                    },
                contentScale = ContentScale.Crop,
                requestBuilderTransform = { it.placeholder(R.drawable.bg_clinic_image_placeholder) }
            )
        } ?: ClinicBackgroundPlaceholder()

        // The color and the 1dp stroke width are resolved during composition because the draw
        // lambda cannot call composables or read LocalDensity.
        val logoBorderColor = AppTheme.Colors.logoBorder()
        val logoBorderWidth = with(LocalDensity.current) { 1.dp.toPx() }
        // The logo sits in the bottom-left corner over the cover, 96dp across and inset by 16dp.
        // The clip comes before drawWithContent, so the stroke drawn there is clipped to the same
        // circle.
        GlideImage(
            model = header.logoImageUrl,
            contentDescription = null,
            modifier = Modifier
                .padding(16.dp)
                .size(96.dp)
                .align(Alignment.BottomStart)
                .clip(CircleShape)
                .drawWithContent {
                    drawContent()
                    drawRect(color = logoBorderColor, style = Stroke(width = logoBorderWidth))
                },
            requestBuilderTransform = { it.placeholder(DesignR.drawable.ic_clinic_placeholder) }
        )
    }

    // Reports the title's bottom edge in root coordinates on every placement, including each
    // scroll step. The bar compares this value with its own bottom edge to decide when to show the
    // title.
    Text(
        text = header.title,
        modifier = Modifier
            .padding(start = 16.dp, top = 24.dp, end = 16.dp)
            .onGloballyPositioned { titleBottom.floatValue = it.boundsInRoot().bottom },
        style = AppTheme.Typography.headline()
    )

    header.website?.let { website ->
        Text(
            text = website,
            modifier = Modifier
                .padding(start = 16.dp, top = 4.dp, end = 16.dp)
                .clickable { onOpenBrowser(website) },
            style = AppTheme.Typography.body(color = AppTheme.Colors.link())
        )
    }

    // A zero-height marker whose root y is the end of the title and optional website line. The
    // snap animation aligns this point with the bar.
    Spacer(
        modifier = Modifier
            .height(0.dp)
            .fillMaxWidth()
            .onGloballyPositioned { infoBottom.floatValue = it.positionInRoot().y }
    )

    // Placed after the marker, so the contacts block is excluded from the snap point; the snap
    // adds half a contacts button height instead.
    ClinicContactsBlock(
        snackbarHostState,
        header.contacts,
        Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp),
        null,
        onMakeAppointmentClicked,
        onCallClicked
    )
}

/**
 * Takes the float states as MutableState<Float>; the header's MutableFloatState values pass
 * straight through because that type extends it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AnimatedTopAppBarLayout(
    state: ClinicProfileState.Shown,
    scrollState: ScrollState,
    infoBottom: MutableState<Float>,
    titleBottom: MutableState<Float>,
    onToggleFavorite: () -> Unit,
    onBackClicked: () -> Unit,
    onEditClicked: () -> Unit
) {
    Box {
        val headerHeightPx = with(LocalDensity.current) { 202.dp.toPx() }
        val topAppBarBounds = remember { mutableStateOf(Rect.Zero) }
        // Scroll distance over which the bar goes from transparent to opaque. Before the bar has
        // been laid out its bounds are Rect.Zero, so the first pass uses the full header height.
        // At density 2, for example, the header is 404px and a bar with a 48px status bar inset is
        // 160px, which gives a range of 244px.
        val collapseRange = headerHeightPx - topAppBarBounds.value.height
        // min caps the progress at 1 once the scroll passes the range: with a range of 244, a
        // scroll of 122 gives 0.5 and a scroll of 500 gives 1. rememberUpdatedState lets the
        // long-running effect below read the latest value instead of the one captured at launch.
        val collapseProgress = rememberUpdatedState(
            min(scrollState.value.toFloat(), collapseRange) / collapseRange
        )
        // After a snap, the marker ends this many pixels above the bar's bottom edge. With scroll
        // 300, marker at 250, bar 160 and offset 48, the target is 438, which puts the marker at
        // 112, that is 160 minus 48.
        val snapOffsetPx = with(LocalDensity.current) { (contactsButtonHeight() / 2).dp.toPx() }

        // The snap effect is composed only while the content can scroll beyond the collapse range.
        // If maxValue later drops to or below the range, the effect leaves composition and its
        // collector is cancelled.
        if (scrollState.maxValue > collapseRange) {
            // Keyed on Unit, so it launches once per entry into composition and is not restarted
            // by scroll-driven recompositions. Plain locals such as headerHeightPx and
            // snapOffsetPx keep the values they had at launch.
            LaunchedEffect(Unit) {
                // When a scroll ends halfway, settle the header fully expanded or scrolled past the title
                snapshotFlow { scrollState.isScrollInProgress }
                    .reduce { wasScrolling, isScrolling ->
                        if (wasScrolling && !isScrolling) {
                            // Progress 0 also counts as partially collapsed, but animating to 0
                            // from scroll 0 changes nothing.
                            val isPartiallyCollapsed = collapseProgress.value < 1f
                            // True when the bar is fully opaque but the scroll is still less than
                            // the header height. Past headerHeightPx no snap happens, so free
                            // scrolling in the body is left alone.
                            val isTitleUnderTopAppBar =
                                collapseProgress.value == 1f && scrollState.value < headerHeightPx
                            // A new touch during the animation interrupts it with an exception.
                            // runCatching keeps that exception from ending the collector, so later
                            // scroll stops still snap.
                            runCatching {
                                if (isPartiallyCollapsed) {
                                    scrollState.animateScrollTo(0)
                                } else if (isTitleUnderTopAppBar) {
                                    // Places the end of the title and website block just under the
                                    // bar, plus half a contacts button height. The position is the
                                    // one last reported by the spacer's layout callback, on screen,
                                    // so the current scroll is added back.
                                    scrollState.animateScrollTo(
                                        (scrollState.value + infoBottom.value - topAppBarBounds.value.height + snapOffsetPx).toInt()
                                    )
                                }
                            }
                        }
                        // reduce works as a pairwise fold here: returning the new value makes it
                        // the previous value for the next emission, so the check above fires only
                        // on a change from true to false. The snapshot flow never completes, so
                        // reduce never returns.
                        isScrolling
                    }
            }
        }

        // With no cover image the icons stay iconPrimary. Otherwise they blend from iconOnImage at
        // progress 0 to iconPrimary at 1, and sit halfway between the two at 0.5.
        val contentColor = if (state.header.coverImageUrl.isNullOrBlank()) {
            AppTheme.Colors.iconPrimary()
        } else {
            // Remembered so that one evaluator serves every recomposition. evaluate returns Any,
            // hence the cast to Int.
            val evaluator = remember { ArgbEvaluator() }
            Color(
                evaluator.evaluate(
                    collapseProgress.value,
                    AppTheme.Colors.iconOnImage().toArgb(),
                    AppTheme.Colors.iconPrimary().toArgb()
                ) as Int
            )
        }

        // Dark status bar icons when there is no cover image or the header is mostly collapsed
        val activity: Activity = LocalActivity.current as ComponentActivity
        val insetsController = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        // Written on every recomposition, so it follows collapseProgress. At the 0.5 threshold the
        // white background is half opaque.
        insetsController.isAppearanceLightStatusBars =
            state.header.coverImageUrl.isNullOrBlank() || collapseProgress.value > 0.5f

        // The white background's alpha equals collapseProgress: transparent at scroll 0, opaque
        // once the range is passed. onGloballyPositioned comes before statusBarsPadding, so the
        // reported bounds cover the status bar area plus the 56dp bar, and collapseRange subtracts
        // that full height.
        Box(
            modifier = Modifier
                .background(Color.White.copy(alpha = collapseProgress.value))
                .onGloballyPositioned { topAppBarBounds.value = it.boundsInRoot() }
                .statusBarsPadding()
                .height(56.dp),
            contentAlignment = Alignment.Center
        ) {
            // The title shows once titleBottom rises above the bar's bottom edge. titleBottom
            // starts at positive infinity, so the title stays hidden until the header title has
            // been measured. Transparent container colors leave the Box background as the only
            // fill.
            TopAppBar(
                title = {
                    val isTitleVisible = titleBottom.value < topAppBarBounds.value.bottom
                    AnimatedVisibility(
                        visible = isTitleVisible,
                        enter = fadeIn() + slideInVertically(initialOffsetY = { it / 2 }),
                        exit = fadeOut() + slideOutVertically(targetOffsetY = { it / 2 })
                    ) {
                        Text(
                            text = state.header.title,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = AppTheme.Typography.headline()
                        )
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onBackClicked) {
                        // All icons share contentColor, so their tint changes together with the
                        // bar background.
                        Icon(
                            imageVector = ImageVector.vectorResource(DesignR.drawable.ic_back),
                            contentDescription = null,
                            tint = contentColor
                        )
                    }
                },
                actions = {
                    if (state.header.isEditable) {
                        // The edit action is present only when the header is editable.
                        IconButton(onClick = onEditClicked) {
                            Icon(
                                imageVector = Icons.Filled.Edit,
                                contentDescription = null,
                                tint = contentColor
                            )
                        }
                    }
                    val favorite = state.header.favorite
                    if (favorite is ClinicProfileState.Favorite.Toggle) {
                        // Only the Toggle kind of favorite gets a button, and its icon is chosen
                        // between the On and Off drawables. Any other favorite value shows no
                        // button.
                        IconButton(onClick = onToggleFavorite) {
                            Icon(
                                imageVector = ImageVector.vectorResource(
                                    when (favorite) {
                                        ClinicProfileState.Favorite.Toggle.On -> R.drawable.ic_favorite_on
                                        ClinicProfileState.Favorite.Toggle.Off -> R.drawable.ic_favorite_off
                                    }
                                ),
                                contentDescription = null,
                                tint = contentColor
                            )
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent,
                    scrolledContainerColor = Color.Transparent
                )
            )
        }

        // The outer Box is sized by the bar, so this divider marks the bar's lower edge. It
        // appears only at full collapse, when the bar is opaque.
        AnimatedVisibility(
            visible = collapseProgress.value == 1f,
            modifier = Modifier.align(Alignment.BottomStart),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            HorizontalDivider()
        }
    }
}

/**
 * Used when the header has no cover URL. It uses the same crop and background as the Glide cover,
 * so the 202dp box looks alike either way.
 */
@Composable
internal fun ClinicBackgroundPlaceholder() {
    Image(
        painter = painterResource(R.drawable.bg_clinic_image_placeholder),
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.Colors.imageBackground()),
        contentScale = ContentScale.Crop
    )
}

/**
 * A vertical gradient from imageMaskStart at the top to imageMaskEnd at the bottom. The infinite
 * end point makes Compose stretch it to the full height of the area it is drawn in, here the cover
 * image.
 */
@Composable
internal fun imageMaskGradientBrush(): Brush =
    Brush.linearGradient(
        colors = listOf(AppTheme.Colors.imageMaskStart(), AppTheme.Colors.imageMaskEnd()),
        start = Offset(0f, 0f),
        end = Offset(0f, Float.POSITIVE_INFINITY)
    )
