package finances

import androidx.lifecycle.ViewModel
import app.family.FamilyRepository
import app.invoice.SelectionProvider
import app.navigation2.Navigator
import balance.BalanceRepository
import me.ondoc.patient.core.navigation.Destination
import network.ApiBaseUrl
import repository.ClinicRepository

/** The wallet's view model as the finance module registers it; the wallet's screen (`WalletsListScreen`) reads the endpoints. */
abstract class FinanceViewModel : ViewModel()

@Suppress("unused", "LongParameterList")
class FinanceViewModelImpl(
    private val navigator: Navigator<Destination>,
    private val balanceRepository: BalanceRepository,
    private val familyRepository: FamilyRepository,
    private val clinicRepository: ClinicRepository,
    private val selectionHolder: SelectionProvider,
    private val apiBaseUrl: ApiBaseUrl,
) : FinanceViewModel()
