package theme

/** The screen's background, as a colour role: a sheet's picker is drawn on it. */
data object SheetBackground : EventColors(AppTheme.Colors.background, AppTheme.Colors.background, AppTheme.Colors.border)

/** The background role under the name the picker sheet gives it. */
val EventColors.Companion.Background: EventColors get() = SheetBackground
