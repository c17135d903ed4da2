package me.ondoc.patient.ui.screens.patient.confirmation

import fragments.BaseFragment
import fragments.LoadingController

/** The screen's progress, shown on the host. */
internal val BaseFragment.progress: LoadingController get() = LoadingController { progressHost.setProgressVisible(it) }
