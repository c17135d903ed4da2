/*
 * Declares the replenishment view model's type: an abstract ViewModel base, and an implementation
 * built with the replenish destination's arguments, the API base URL, a navigator, the selection
 * provider and the deposit and family repositories.
 */
package replenish

import androidx.lifecycle.ViewModel
import app.family.FamilyRepository
import app.invoice.SelectionProvider
import app.navigation2.Navigator
import deposit.DepositRepository
import me.ondoc.patient.core.navigation.Destination
import network.ApiBaseUrl

/** The replenishment's view model as the finance module registers it; its screen (`ReplenishDepositScreenKt`) has its own. */
abstract class ReplenishViewModel : ViewModel()

/**
 * Holds its six constructor values as private properties and adds no members of its own to the
 * base.
 */
@Suppress("unused", "LongParameterList")
class ReplenishViewModelImpl(
    private val args: Destination.CustomDestination.OtherCustoms.Finances.ReplenishDestination,
    private val apiBaseUrl: ApiBaseUrl,
    private val navigator: Navigator<Destination>,
    private val selectionHolder: SelectionProvider,
    private val depositRepository: DepositRepository,
    private val familyRepository: FamilyRepository,
) : ReplenishViewModel()
