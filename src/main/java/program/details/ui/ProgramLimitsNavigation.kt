/*
 * Turns program destinations into fragment screens, named by class and carrying the program id in
 * a bundle.
 */
package program.details.ui

import androidx.core.os.bundleOf
import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

/**
 * The key "extra::program_id" must stay equal to the one ProgramLimitsFragment reads, or the
 * fragment falls back to -1.
 */
fun Destination.CysaVan.ProgramLimits.asFragmentArgs(): FragmentScreen = FragmentScreen(
    ProgramLimitsFragment::class.java.name,
    bundleOf("extra::program_id" to programId)
)

/** A program's details, opened from the programs' list. */
fun Destination.CysaVan.ProgramDetails.asFragmentArgs(): FragmentScreen = FragmentScreen(
    ProgramDetailsFragment::class.java.name,
    bundleOf("extra::program_id" to programId)
)
