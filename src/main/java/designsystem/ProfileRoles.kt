/*
 * Maps the doctor profile card's colour and text roles onto the app theme. Every role reads the
 * theme except the rating colour, which is a fixed ARGB value.
 */
package designsystem

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import theme.AppTheme

/** The doctor profile card's roles (app.doctor.profile.DoctorProfileLayout). */
fun AppTheme.Colors.borderColor(): Color = border

fun AppTheme.Colors.inactiveIconColor(): Color = placeholder

/**
 * Hard-coded, so this colour does not change with the theme.
 */
fun AppTheme.Colors.ratingIconColor(): Color = Color(0xFFFFB300)

/**
 * Uses the body style in the given colour, which defaults to the primary text colour.
 */
fun AppTheme.Typography.bodyStyle(color: Color = AppTheme.Colors.textPrimary): TextStyle = body.copy(color = color)

/**
 * The subtitle is the body style in SemiBold, not a separate typography entry.
 */
fun AppTheme.Typography.subtitleStyle(): TextStyle =
    body.copy(color = AppTheme.Colors.textPrimary, fontWeight = FontWeight.SemiBold)
