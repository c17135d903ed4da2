package reducers

import app.health.vm.HealthViewModelImpl
import app.health.vm.MainScreenState
import clinic.OpinionEvent
import counters.CountersInteractor
import me.ondoc.patient.libs.network.PagedList

/* The names reduceOnByUiEvent reads the health screen's models by. */

/** A feed card's entry. */
internal val feedmodel.FeedItem.Card.id: Long? get() = feedId

internal val visit.ClinicOrDoctor.Clinic.item get() = clinic

internal val visit.ClinicOrDoctor.Doctor.item get() = doctor

internal val <T> PagedList.Page<T>.isEmpty: Boolean get() = items.isEmpty()

/** The second opinion widget's event, and the opinion it is about. */
internal val MainScreenState.BelsaTra.model: OpinionEvent get() = opinionEvent

internal val OpinionEvent.widget get() = details

internal fun HealthViewModelImpl.getNavigation() = navigation

/** The app bar's counters are read again. */
internal suspend fun CountersInteractor.updateAppBarNotificationsData() = refresh()
