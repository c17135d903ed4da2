package design

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import theme.AppTheme

/** A screen title's text style. */
val EventColors.titleStyle: TextStyle
    get() = TextStyle(fontSize = 17.sp, lineHeight = 22.sp, fontWeight = FontWeight.SemiBold, color = AppTheme.Colors.textPrimary)
