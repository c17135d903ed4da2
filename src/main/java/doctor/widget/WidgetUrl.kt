package doctor.widget

/** The address of a doctor's page to share, or none. */
sealed interface WidgetUrl {
    data object Empty : WidgetUrl
    data class Url(val url: String) : WidgetUrl
}
