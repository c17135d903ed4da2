/*
 * Draws the rounded, clickable home-screen widget cards and maps each MainScreenState to the
 * title, icon, icon padding and background colour those cards use. The MainScreenState extensions
 * at the end return plain values: resource ids, PaddingValues and theme colours. Widget and
 * WidgetWithButtons take those values, while MarketingWidget takes free text and an image URL
 * instead. Each card stacks an outer Box holding a clipped, coloured, clickable container with
 * WidgetWithContent inside it, and then draws an animated badge over that container. The cards
 * keep no state of their own; their layout changes only with the CellPlacement passed in and with
 * which optional inputs are null.
 */
package health.widgets.lane

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.drawables.R
import app.ui.compose.CellAlignment
import app.ui.compose.WidgetBadge
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import extra.R as ExtraR
import modifiers.widgetClickable
import app.health.vm.MainScreenState
import theme.AppTheme
import theme.accent
import theme.badge
import theme.body
import theme.danger
import theme.heading
import theme.highlight
import theme.info
import theme.muted
import theme.neutral
import theme.primary
import theme.secondary
import theme.soft
import theme.subtitle
import theme.success
import theme.surface
import theme.tertiary
import theme.title
import theme.warning
import uikit.R as UikitR

/**
 * Card with an optional grey icon in the bottom-end corner and an optional title at the top-left.
 * Either part is skipped when its resource id is null. findIconPaddingValues builds padding keyed
 * on the same CellPlacement type as this card's title layout.
 */
@Composable
fun Widget(
    cellPlacement: CellPlacement,
    @StringRes titleRes: Int?,
    @DrawableRes iconRes: Int?,
    userBackgroundColor: Color,
    customWidgetVisible: Boolean,
    iconPaddingValues: PaddingValues,
    onClick: () -> Unit,
) {
    // Outer Box layers its children in order: the card container first, then the badge. The badge
    // is therefore drawn over the card.
    Box {
        // clip comes before background, so the user colour is painted only inside the 12dp rounded
        // shape rather than as a square behind it.
        Box(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(color = userBackgroundColor)
                .widgetClickable(onClick = onClick)
        ) {
            // content is a plain composable lambda, not a BoxScope one, so the align modifiers
            // inside it come from the enclosing Box's scope. They take effect in the Box inside
            // WidgetWithContent, which lays the children out. The icon is emitted before the
            // title, so where a long title overlaps the icon, the text is drawn on top.
            WidgetWithContent(
                bgColor = userBackgroundColor,
                content = {
                    WidgetIcon(
                        modifier = Modifier.align(Alignment.BottomEnd),
                        iconRes = iconRes,
                        padding = iconPaddingValues,
                    )
                    titleRes?.let { id ->
                        Text(
                            text = stringResource(id = id),
                            modifier = when (cellPlacement) {
                                // A full-width cell lets the title take its natural width with a
                                // 12dp start and top inset. A grid placement caps the title at
                                // 108dp with a 16dp inset and no end padding, so longer titles
                                // wrap inside the narrow cell. Hyphens.Auto then lets words break
                                // across lines.
                                CellPlacement.FullWidth -> Modifier
                                    .width(Dp.Unspecified)
                                    .padding(start = 12.dp, top = 12.dp, end = 8.dp)
                                is CellPlacement.Placement -> Modifier
                                    .width(108.dp)
                                    .padding(start = 16.dp, top = 16.dp, end = 0.dp)
                            },
                            style = when (cellPlacement) {
                                // Full-width cards use the larger title style and grid cells use
                                // the body style. Both are copied only to switch on automatic
                                // hyphenation.
                                CellPlacement.FullWidth -> AppTheme.Typography.title()
                                is CellPlacement.Placement -> AppTheme.Typography.body()
                            }.copy(hyphens = Hyphens.Auto),
                        )
                    }
                },
                onClick = onClick,
            )
        }
        // When customWidgetVisible changes, the badge animates in or out instead of appearing
        // abruptly. The Box-level AnimatedVisibility defaults to a fade combined with expand or
        // shrink.
        AnimatedVisibility(visible = customWidgetVisible) {
            WidgetBadge(
                16.dp,
                alignment = when (cellPlacement) {
                    is CellPlacement.Placement, CellPlacement.FullWidth -> CellAlignment.Start
                },
            )
        }
    }
}

/**
 * Promotional card driven by a remote image URL and free text rather than resource ids. With a
 * URL, the image fills the card width, a mask drawable lies over it and the text sits at the
 * top-start. Without a URL, a fixed marketing icon sits at the centre-end and the text is centred
 * vertically beside it. A null text draws no label at all.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun MarketingWidget(
    cellPlacement: CellPlacement,
    text: String?,
    imageUrl: String?,
    userBackgroundColor: Color,
    customWidgetVisible: Boolean,
    onClick: () -> Unit,
) {
    Box {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(color = userBackgroundColor)
                .widgetClickable(onClick = onClick)
        ) {
            // GlideImage is emitted even when imageUrl is null, with a placeholder drawable set
            // through requestBuilderTransform. The image is cropped to fill the card width and
            // clipped to the same 12dp corners as the container.
            WidgetWithContent(
                bgColor = userBackgroundColor,
                content = {
                    GlideImage(
                        model = imageUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp)),
                        contentScale = ContentScale.Crop,
                        requestBuilderTransform = { it.placeholder(R.drawable.ic_widget_placeholder) },
                    )
                    if (imageUrl != null) {
                        // The mask vector has no modifier, so it sits at the top-start of the box.
                        // It is drawn above the loaded image and below the text, which is emitted
                        // after it.
                        Image(
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_widget_mask),
                            contentDescription = null,
                        )
                    } else {
                        // With no image, the marketing icon is pinned to the centre-end and inset
                        // 23dp from the edge. This leaves the start side for the 148dp text
                        // column.
                        Image(
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_marketing_icon),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .padding(end = 23.dp),
                        )
                    }
                    text?.let {
                        // Every layout value here branches on imageUrl. With a URL, the text takes
                        // its natural width with 16dp start, top and end insets and aligns
                        // TopStart. Without one, it is held to 148dp with a 16dp start inset, a
                        // 4dp end inset and no top inset, and aligns CenterStart. The align
                        // modifier again comes from the enclosing Box scope.
                        Text(
                            text = it,
                            modifier = Modifier
                                .width(if (imageUrl != null) Dp.Unspecified else 148.dp)
                                .padding(
                                    start = 16.dp,
                                    top = if (imageUrl != null) 16.dp else 0.dp,
                                    end = if (imageUrl == null) {
                                        4.dp
                                    } else {
                                        16.dp
                                    }
                                )
                                .align(
                                    if (imageUrl != null) {
                                        Alignment.TopStart
                                    } else {
                                        Alignment.CenterStart
                                    }
                                ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 3,
                            // Muted text over an image, primary text otherwise
                            style = AppTheme.Typography.heading(
                                (if (imageUrl != null) AppTheme.Colors.muted() else null)
                                    ?: AppTheme.Colors.primary()
                            ).copy(hyphens = Hyphens.Auto),
                        )
                    }
                },
                onClick = onClick,
            )
        }

        // The badge overlay is toggled by customWidgetVisible and drawn after the card container,
        // so it appears above it.
        AnimatedVisibility(visible = customWidgetVisible) {
            WidgetBadge(
                16.dp,
                alignment = when (cellPlacement) {
                    is CellPlacement.Placement, CellPlacement.FullWidth -> CellAlignment.Start
                },
            )
        }
    }
}

/**
 * The expression body returns the result of let, so a null iconRes emits nothing and the caller's
 * align modifier is dropped with it. The caller's modifier comes first and the padding is
 * appended, so the icon is first aligned to its corner and then inset from it. For example,
 * Diagnostic in a grid cell sits 12dp from the end and 22dp from the bottom. Tint Color.Gray
 * recolours the whole vector, whatever colours the drawable itself holds.
 */
@Composable
private fun WidgetIcon(
    modifier: Modifier,
    @DrawableRes iconRes: Int?,
    padding: PaddingValues,
) = iconRes?.let { id ->
    Icon(
        imageVector = ImageVector.vectorResource(id = id),
        contentDescription = null,
        modifier = modifier
            .padding(padding),
        tint = Color.Gray,
    )
}

/**
 * Variant of Widget whose title fills the card height with 16dp start, top and end insets in the
 * subtitle style. Caller-supplied buttons sit in a row centred along the bottom edge, 16dp apart.
 * Unlike in Widget, the title layout here does not depend on cellPlacement.
 */
@Composable
fun WidgetWithButtons(
    cellPlacement: CellPlacement,
    @StringRes titleRes: Int?,
    @DrawableRes iconRes: Int?,
    userBackgroundColor: Color,
    customWidgetVisible: Boolean,
    iconPaddingValues: PaddingValues,
    buttons: @Composable RowScope.() -> Unit,
    onClick: () -> Unit,
) {
    Box {
        Box(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(color = userBackgroundColor)
                .widgetClickable(onClick = onClick)
        ) {
            // Children are drawn in the order icon, title, buttons. Where the full-height title
            // overlaps the button row, the buttons end up on top.
            WidgetWithContent(
                bgColor = userBackgroundColor,
                content = {
                    WidgetIcon(
                        modifier = Modifier.align(Alignment.BottomEnd),
                        iconRes = iconRes,
                        padding = iconPaddingValues,
                    )
                    titleRes?.let { id ->
                        Text(
                            text = stringResource(id = id),
                            modifier = Modifier
                                .fillMaxHeight()
                                .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                            style = AppTheme.Typography.subtitle().copy(
                                hyphens = Hyphens.Auto
                            ),
                        )
                    }
                    Row(
                        modifier = Modifier
                            .align(Alignment.BottomCenter),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        // buttons runs with the Row's RowScope as receiver, so the caller can
                        // apply weight or vertical alignment to each button.
                        buttons()
                    }
                },
                onClick = onClick,
            )
        }

        AnimatedVisibility(visible = customWidgetVisible) {
            WidgetBadge(
                16.dp,
                alignment = when (cellPlacement) {
                    is CellPlacement.Placement, CellPlacement.FullWidth -> CellAlignment.Start
                },
            )
        }
    }
}

/**
 * Shared inner container: a full-width box clipped to 12dp corners, filled with bgColor and made
 * clickable, into which content is emitted. Align modifiers that callers build inside content are
 * read by this Box when it places the children.
 */
@Composable
fun WidgetWithContent(
    bgColor: Color,
    content: @Composable () -> Unit,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(
                color = bgColor
            )
            .widgetClickable(onClick = onClick)
    ) {
        // content runs without a scope receiver. Any alignment it needs must come from a BoxScope
        // the caller already holds, as the cards above do.
        content()
    }
}

/**
 * Chooses the WidgetIcon inset for each state and cell placement. Neither inner when has an else
 * branch, so each one, used as an expression over MainScreenState, must be exhaustive. Adding a
 * state therefore fails compilation until it has a padding for both placements. For example, Esia
 * gets end 12dp and bottom 22dp in a grid cell, but only end 8dp at full width.
 */
@Composable
fun MainScreenState.findIconPaddingValues(cellPlacement: CellPlacement): PaddingValues = when (cellPlacement) {
    is CellPlacement.Placement -> when (this) {
        // In grid cells, most states share an 8dp end inset. Only the two smaller groups below
        // differ.
        MainScreenState.AnalysisStatus,
        is MainScreenState.AppointmentDeferredPaymentFail,
        MainScreenState.ClinicAppointmentState.WelsaVio,
        MainScreenState.ClinicAppointmentState.NorneLin,
        is MainScreenState.ClinicAppointmentState.SpecificClinicAppointment,
        is MainScreenState.ContentState,
        is MainScreenState.Campaigns,
        MainScreenState.CapitalpolisEcosystem,
        MainScreenState.CapitalpolisOms,
        MainScreenState.ChatState.Chats,
        MainScreenState.ChatState.ClinicsWithChat,
        is MainScreenState.ChatState.SpecificClinicChat,
        is MainScreenState.ClinicPhone,
        MainScreenState.ClinicProgram,
        MainScreenState.DoctorDraneLio,
        MainScreenState.DoctorOnDuty,
        MainScreenState.SelroTix,
        MainScreenState.FaqMedicalCard,
        MainScreenState.FindMyClinic,
        MainScreenState.FillProfile,
        MainScreenState.Finances,
        MainScreenState.HealthPlan,
        is MainScreenState.ContactState.CallAmbulance,
        is MainScreenState.ContactState.OperatorChat,
        is MainScreenState.LastVisitState,
        MainScreenState.LinkToClinic,
        MainScreenState.Loyalty,
        is MainScreenState.MedicalCard,
        MainScreenState.MedicamentReception,
        MainScreenState.PassAnalyzes,
        MainScreenState.PatientSurvey,
        is MainScreenState.PersonalDoctor,
        MainScreenState.Pharmacies,
        is MainScreenState.PatientIdentifier.Barcode,
        MainScreenState.PatientIdentifier.PatientId,
        MainScreenState.SadkomedAnalyzes,
        MainScreenState.Events,
        MainScreenState.Support,
        is MainScreenState.TreatmentPlans,
        MainScreenState.VaccinationAppointment,
        -> {
            PaddingValues(end = 8.dp)
        }
        // These three states get no inset, so the icon sits flush in the bottom-end corner.
        MainScreenState.FaqHowTo,
        MainScreenState.GreetingFillProfile,
        is MainScreenState.BelsaTra -> {
            PaddingValues(0.dp)
        }
        is MainScreenState.Diagnostic, MainScreenState.Esia -> {
            // Diagnostic and Esia are the only grid states lifted off the bottom edge: 22dp up and
            // 12dp in from the end.
            PaddingValues(end = 12.dp, bottom = 22.dp)
        }
    }
    // Full-width cells spread states over seven different paddings, and a state's two values often
    // differ. For example, AnalysisStatus gets end 8dp in a grid cell but end 12dp and bottom 6dp
    // here.
    CellPlacement.FullWidth -> when (this) {
        is MainScreenState.AppointmentDeferredPaymentFail,
        is MainScreenState.Campaigns,
        MainScreenState.CapitalpolisOms,
        MainScreenState.DoctorDraneLio,
        MainScreenState.Esia,
        MainScreenState.FillProfile,
        MainScreenState.FaqHowTo,
        MainScreenState.GreetingFillProfile,
        is MainScreenState.ContactState.CallAmbulance,
        is MainScreenState.LastVisitState,
        MainScreenState.LinkToClinic,
        MainScreenState.MedicamentReception,
        is MainScreenState.ContentState,
        MainScreenState.PassAnalyzes,
        MainScreenState.PatientSurvey,
        is MainScreenState.PersonalDoctor,
        MainScreenState.Pharmacies,
        is MainScreenState.PatientIdentifier.Barcode,
        MainScreenState.PatientIdentifier.PatientId,
        -> {
            PaddingValues(end = 8.dp)
        }
        // Loyalty and Finances are the only full-width states that also get an 8dp bottom inset.
        MainScreenState.Loyalty, MainScreenState.Finances -> {
            PaddingValues(end = 8.dp, bottom = 8.dp)
        }
        // AnalysisStatus alone combines a 12dp end inset with a 6dp bottom inset at full width.
        MainScreenState.AnalysisStatus -> {
            PaddingValues(end = 12.dp, bottom = 6.dp)
        }
        is MainScreenState.Diagnostic,
        MainScreenState.ClinicProgram,
        MainScreenState.SadkomedAnalyzes,
        MainScreenState.HealthPlan,
        is MainScreenState.TreatmentPlans,
        MainScreenState.VaccinationAppointment,
        -> {
            PaddingValues(end = 12.dp)
        }
        MainScreenState.FindMyClinic, MainScreenState.CapitalpolisEcosystem -> {
            PaddingValues(end = 16.dp)
        }
        is MainScreenState.ContactState.OperatorChat -> {
            // OperatorChat gets the smallest non-zero full-width inset, 4dp at the end.
            PaddingValues(end = 4.dp)
        }
        // The remaining full-width states draw the icon flush in the corner. Every ChatState and
        // ClinicAppointmentState case is listed here one by one.
        MainScreenState.Support,
        MainScreenState.FaqMedicalCard,
        is MainScreenState.MedicalCard,
        MainScreenState.DoctorOnDuty,
        MainScreenState.ClinicAppointmentState.WelsaVio,
        MainScreenState.ClinicAppointmentState.NorneLin,
        is MainScreenState.ClinicAppointmentState.SpecificClinicAppointment,
        MainScreenState.Events,
        MainScreenState.ChatState.Chats,
        MainScreenState.ChatState.ClinicsWithChat,
        is MainScreenState.ChatState.SpecificClinicChat,
        is MainScreenState.ClinicPhone,
        is MainScreenState.BelsaTra,
        MainScreenState.SelroTix,
        -> {
            PaddingValues(0.dp)
        }
    }
}

/**
 * Returns one theme colour per state. Parent types such as ChatState, ClinicAppointmentState and
 * PatientIdentifier are matched with is as whole groups, so all their subtypes share one colour.
 * ContactState is split instead: CallAmbulance maps to warning and OperatorChat to tertiary.
 * Because the when is exhaustive with no else, a new state must be given a colour here before the
 * code compiles.
 */
@Composable
fun MainScreenState.getFallbackBackgroundColor(): Color = when (this) {
    MainScreenState.AnalysisStatus,
    MainScreenState.CapitalpolisEcosystem,
    MainScreenState.Finances,
    MainScreenState.FaqHowTo,
    MainScreenState.FaqMedicalCard,
    is MainScreenState.MedicalCard,
    MainScreenState.Loyalty,
    -> AppTheme.Colors.surface()
    is MainScreenState.HealthPlan,
    is MainScreenState.PatientIdentifier,
    is MainScreenState.TreatmentPlans,
    is MainScreenState.Campaigns,
    MainScreenState.MedicamentReception,
    -> AppTheme.Colors.danger()
    MainScreenState.PatientSurvey,
    MainScreenState.VaccinationAppointment,
    MainScreenState.DoctorOnDuty,
    -> AppTheme.Colors.info()
    is MainScreenState.Events,
    is MainScreenState.DoctorDraneLio,
    MainScreenState.CapitalpolisOms,
    MainScreenState.FindMyClinic,
    is MainScreenState.ClinicPhone,
    MainScreenState.PassAnalyzes,
    MainScreenState.Pharmacies,
    MainScreenState.SadkomedAnalyzes,
    -> AppTheme.Colors.accent()
    is MainScreenState.ContentState,
    is MainScreenState.Esia,
    is MainScreenState.LastVisitState,
    MainScreenState.GreetingFillProfile,
    -> AppTheme.Colors.success()
    is MainScreenState.AppointmentDeferredPaymentFail,
    MainScreenState.LinkToClinic,
    -> AppTheme.Colors.highlight()
    is MainScreenState.BelsaTra,
    MainScreenState.SelroTix,
    -> AppTheme.Colors.badge()
    is MainScreenState.ClinicAppointmentState,
    is MainScreenState.PersonalDoctor,
    -> AppTheme.Colors.neutral()
    is MainScreenState.ChatState,
    MainScreenState.ClinicProgram,
    MainScreenState.Support,
    -> AppTheme.Colors.soft()
    is MainScreenState.Diagnostic,
    MainScreenState.FillProfile,
    -> AppTheme.Colors.secondary()
    is MainScreenState.ContactState.CallAmbulance -> AppTheme.Colors.warning()
    is MainScreenState.ContactState.OperatorChat -> AppTheme.Colors.tertiary()
}

/**
 * Icon drawable per state; null for four states, for which WidgetIcon draws nothing. Some states
 * share a drawable: HealthPlan and TreatmentPlans, DoctorDraneLio and CallAmbulance, PassAnalyzes
 * and PartnerAnalyzes.
 */
@DrawableRes
fun MainScreenState.iconResId(): Int? = when (this) {
    // Drawable ids come from three resource classes. Most come from app.drawables R, a few from
    // ExtraR, and the ecosystem icon from UikitR. The function calls no composables and is not
    // marked composable, so it can run outside composition.
    MainScreenState.AnalysisStatus -> R.drawable.ic_widget_status_of_your_analyzes
    is MainScreenState.HealthPlan -> R.drawable.ic_widget_health_plan
    MainScreenState.PatientSurvey -> R.drawable.ic_widget_fill_in_the_questionnaire
    MainScreenState.VaccinationAppointment -> R.drawable.ic_widget_vaccination
    is MainScreenState.Events -> R.drawable.ic_widget_my_appointments
    is MainScreenState.MedicalCard -> R.drawable.ic_widget_medical_card
    is MainScreenState.PatientIdentifier -> R.drawable.ic_widget_my_qr_code
    is MainScreenState.TreatmentPlans -> R.drawable.ic_widget_health_plan
    is MainScreenState.Esia -> R.drawable.ic_widget_gos_services
    MainScreenState.LinkToClinic -> R.drawable.ic_widget_activate_your_personal_account
    is MainScreenState.Diagnostic -> ExtraR.drawable.ic_widget_diagnostics
    is MainScreenState.ClinicAppointmentState -> R.drawable.ic_widget_appointment
    is MainScreenState.Campaigns -> R.drawable.ic_widget_garnezo_from_clinic
    MainScreenState.CapitalpolisEcosystem -> UikitR.drawable.uikit_ic_ecosystem
    MainScreenState.CapitalpolisOms -> ExtraR.drawable.ic_widget_oms_gorzdrav_spb
    is MainScreenState.ChatState -> R.drawable.ic_widget_clinic_chat
    is MainScreenState.ClinicPhone -> R.drawable.ic_widget_contact_with_clinic
    MainScreenState.ClinicProgram -> R.drawable.ic_widget_dms
    is MainScreenState.DoctorDraneLio,
    is MainScreenState.ContactState.CallAmbulance -> R.drawable.ic_widget_doctor_call_on_house
    is MainScreenState.ContactState.OperatorChat -> R.drawable.ic_widget_doctor_coordinator
    MainScreenState.DoctorOnDuty -> R.drawable.ic_widget_doctor_on_duty
    MainScreenState.SelroTix -> R.drawable.ic_widget_doctors_online
    MainScreenState.FaqMedicalCard -> R.drawable.ic_widget_icon_ondoc
    MainScreenState.FindMyClinic -> R.drawable.ic_widget_medical_card_from_the_clinic
    MainScreenState.Finances -> R.drawable.ic_widget_finance
    MainScreenState.Loyalty -> R.drawable.ic_widget_loyalty_program
    MainScreenState.MedicamentReception -> R.drawable.ic_widget_drugs
    MainScreenState.PassAnalyzes -> ExtraR.drawable.ic_widget_pass_analyzes
    is MainScreenState.PersonalDoctor -> R.drawable.ic_widget_private_doctor
    MainScreenState.Pharmacies -> R.drawable.ic_widget_order_drugs
    // SadkomedAnalyzes reuses the same ExtraR drawable as PassAnalyzes.
    MainScreenState.SadkomedAnalyzes -> ExtraR.drawable.ic_widget_pass_analyzes
    MainScreenState.Support -> R.drawable.ic_widget_ask_question
    MainScreenState.FaqHowTo -> R.drawable.ic_widget_add_your_clinic
    MainScreenState.FillProfile -> R.drawable.ic_widget_fill_in_the_data
    is MainScreenState.BelsaTra -> R.drawable.ic_widget_doctor_opinion
    // GreetingFillProfile, LastVisitState and ContentState also have no title in titleResId, so a
    // Widget for any of them shows neither icon nor title. AppointmentDeferredPaymentFail has a
    // title but no icon.
    MainScreenState.GreetingFillProfile,
    is MainScreenState.AppointmentDeferredPaymentFail,
    is MainScreenState.LastVisitState,
    is MainScreenState.ContentState -> null
}

/**
 * Returns a title string id per state, matching the titleRes parameter of Widget and
 * WidgetWithButtons; there a null skips the Text. Three states return null. Like iconResId, it is
 * exhaustive over MainScreenState and needs no composition, because the string is resolved later
 * by stringResource inside the card. DoctorDraneLio and CallAmbulance share an icon but get
 * different titles.
 */
@StringRes
fun MainScreenState.titleResId(): Int? = when (this) {
    MainScreenState.AnalysisStatus -> UikitR.string.analysis_readiness
    is MainScreenState.HealthPlan -> UikitR.string.health_treatment_plan
    MainScreenState.PatientSurvey -> UikitR.string.home_widget_patient_form_link
    MainScreenState.VaccinationAppointment -> UikitR.string.emc_vaccination_title
    is MainScreenState.Events -> UikitR.string.my_appointments
    is MainScreenState.MedicalCard -> UikitR.string.nav_item_med_record
    is MainScreenState.PatientIdentifier -> UikitR.string.my_qr_code
    is MainScreenState.TreatmentPlans -> UikitR.string.nav_item_treatment_plans
    is MainScreenState.Esia -> UikitR.string.esia_widget_desc
    is MainScreenState.DoctorDraneLio -> UikitR.string.doctor_house_call
    MainScreenState.LinkToClinic -> UikitR.string.feed_hello_activate_title
    is MainScreenState.Diagnostic -> UikitR.string.diagnostics_widget_title
    is MainScreenState.AppointmentDeferredPaymentFail -> UikitR.string.error_while_trying_to_pay
    is MainScreenState.ClinicAppointmentState -> UikitR.string.appointment
    is MainScreenState.Campaigns -> UikitR.string.finances_clinic_services
    MainScreenState.CapitalpolisEcosystem -> UikitR.string.health_capitalpolis_ecosystem
    MainScreenState.CapitalpolisOms -> UikitR.string.health_capitalpolis_oms
    is MainScreenState.ChatState -> UikitR.string.clinic_chat
    is MainScreenState.ClinicPhone -> UikitR.string.contact_with_clinic
    MainScreenState.ClinicProgram -> UikitR.string.title_screen_insurance_certificate_connect
    MainScreenState.DoctorOnDuty -> UikitR.string.doctor_on_duty
    MainScreenState.SelroTix -> UikitR.string.doctors_online
    MainScreenState.FaqMedicalCard -> UikitR.string.how_is_ondoc_used
    MainScreenState.FindMyClinic -> UikitR.string.how_to_get_medical_card_from_clinic
    MainScreenState.FillProfile -> UikitR.string.fill_information_about_yourself
    MainScreenState.Finances -> UikitR.string.nav_item_finances
    MainScreenState.FaqHowTo -> UikitR.string.add_your_clinic
    is MainScreenState.ContactState.CallAmbulance -> UikitR.string.home_widget_call_ambulance
    is MainScreenState.ContactState.OperatorChat -> UikitR.string.home_widget_operator_chat
    MainScreenState.Loyalty -> UikitR.string.loayalty_program
    MainScreenState.MedicamentReception -> UikitR.string.medicaments
    MainScreenState.PassAnalyzes -> UikitR.string.analyzes
    is MainScreenState.PersonalDoctor -> UikitR.string.insurance_program_personal_doctor
    MainScreenState.Pharmacies -> UikitR.string.order_medicaments_title
    MainScreenState.SadkomedAnalyzes -> UikitR.string.health_sadkomed_analyzes
    MainScreenState.Support -> UikitR.string.question
    is MainScreenState.BelsaTra -> UikitR.string.consultations_opinion
    is MainScreenState.LastVisitState,
    MainScreenState.GreetingFillProfile,
    is MainScreenState.ContentState -> null
}
