package app.health.vm

import app.widgets.HomeWidget
import family.models.FeedGreeting

/** The health screen's header: its own [widgets] (shown first) and whether the doctor search (and the patient's name) is shown. */
data class MainHeader(val widgets: List<HomeWidget>, val isDoctorSearchShown: Boolean)

fun FeedGreeting.toMainHeader() = MainHeader(emptyList(), isDoctorSearchShown)
