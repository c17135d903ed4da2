/*
 * Combines the adapter, specialization and clinic callbacks into one interface.
 */
package app.valvino

import recycler.AdapterCallbacks
import app.ui.viewholders.SpecializationCallbacks
import clinics.ClinicCallbacks

interface WelsaVioCallbacks : AdapterCallbacks<Unit>, SpecializationCallbacks, ClinicCallbacks
