package model

/** An analysis (or a complex of them) as the showcase's cards show it: its title, subtitle and picture. */
data class Analysis(private val title: String, private val subtitle: String?, private val imageUrl: String?) {
    fun title(): String = title

    fun subtitle(): String? = subtitle

    fun imageUrl(): String? = imageUrl
}
