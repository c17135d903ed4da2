/*
 * Bundles the family settings screen's behaviour into one presenter by building six delegates,
 * each given the same action processor and the subset of constructor dependencies it needs. The
 * fragment calls each delegate directly through these public properties, and only logout is routed
 * through an override of the base presenter.
 */
package family.settings

import rejectshared.RejectSharedProfileDelegate
import rejectaccount.RejectCreateAccountDelegate
import freeze.FrozenProfileDelegate
import freeze.UnfrozenProfileDelegate
import processing.ActionProcessor
import mvp.BasePresenter
import io.realm.Realm
import auth.flow.LogoutPresenter
import home.LegacyHomeScreenEventsDispatcher
import me.ondoc.patient.libs.network.family.data.FamilyEndpoints
import session.UserLoggedIdStore
import repository.AppRouter
import app.family.PatientVerificationRepository
import familylist.FamilyListDelegate

class FamilyPresenter(
  usecases: AppRouter,
  patientInteractor: PatientVerificationRepository,
  legacyHomeScreenEventsDispatcher: LegacyHomeScreenEventsDispatcher,
  userLoggedIdStore: UserLoggedIdStore,
  familyEndpoints: FamilyEndpoints,
  processor: ActionProcessor,
  realm: Realm
) : BasePresenter<Any>() {

  val familyListDelegate = FamilyListDelegate<Any>(usecases, processor)
  /**
   * Only this delegate receives the Realm instance, the family endpoints and the home screen
   * events dispatcher; the other delegates work from the router, the processor and, for freezing,
   * the logged-in user store.
   */
  val rejectSharedProfileDelegate = RejectSharedProfileDelegate<Any>(patientInteractor, userLoggedIdStore, familyEndpoints, legacyHomeScreenEventsDispatcher, realm, processor)
  val frozenProfileDelegate = FrozenProfileDelegate<Any>(userLoggedIdStore, usecases, processor)
  val unfrozenProfileDelegate = UnfrozenProfileDelegate<Any>(usecases, processor)
  val rejectCreateAccountDelegate = RejectCreateAccountDelegate<Any>(usecases, processor)
  val logoutDelegate = LogoutPresenter<Any>(usecases, processor)

  /**
   * Forwards the base presenter's logout hook to the logout delegate, so logout runs through the
   * same processor as every other action.
   */
  override fun performLogout() = logoutDelegate.onPerformLogout()
}
