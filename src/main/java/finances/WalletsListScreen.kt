package finances

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.flow.StepOutputsRegistry
import app.navigation.compose.navigationInject
import components.ErrorContent
import finances.wallet.balance.BalanceBlockUiState
import finances.wallet.balance.SingleWalletShown
import finances.wallet.balance.balanceBlock
import java.time.ZonedDateTime
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.core.navigation.Destination.CustomDestination.OtherCustoms.Finances.WalletState
import me.ondoc.patient.libs.network.finance.data.FinanceEndpoints
import money.Price
import org.koin.compose.koinInject
import payment.model.MerchantRelation
import payment.model.StatementModel

/** The patient's account at a clinic, whether invoices wait to be paid and whether statements exist. */
private class Wallet(val account: MerchantRelation, val hasInvoices: Boolean, val statements: List<StatementModel>)

/**
 * The wallet that the menu's finances item opens (WalletsList), whose screen the code lacks: the
 * balance of the patient's account at their clinic (the server's first merchant relation) and
 * the clinic's wallet tiles, payments marked while invoices wait; the deposit tile opens the
 * replenishment, the payments tile the clinic's invoices (InvoiceList), the cards tile the saved
 * cards, the statements tile the statements. Payment history waits for its screen.
 */
@Composable
fun WalletsListScreen() {
    val endpoints = koinInject<FinanceEndpoints>()
    val navigator = navigationInject()
    var attempt by remember { mutableIntStateOf(0) }
    val wallet by produceState<Result<Wallet>?>(null, attempt) {
        value = runCatching {
            val account = endpoints.getMerchants().first()
            val clinics = listOf(account.clinicId)
            Wallet(account, endpoints.getInvoices(clinics, 0, 1).isNotEmpty(), endpoints.getActs(clinics, 0, 100))
        }
    }
    val shown = (wallet ?: return).getOrNull()
    // A failed load (or no account at all) says so, with a retry.
    if (shown == null) {
        ErrorContent { attempt++ }
        return
    }
    val account = shown.account
    Column(Modifier.fillMaxSize()) {
        LazyVerticalGrid(columns = GridCells.Fixed(1), contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp)) {
            balanceBlock(
                updatedOn = ZonedDateTime.now(),
                balanceBlockState = BalanceBlockUiState(
                    totalDeptInCurrency = Price.MoneyAmount(account.debt, account.currency),
                    depositTotal = Price.MoneyAmount(account.depositTotal, account.currency),
                    depositAvailable = Price.MoneyAmount(account.depositAvailable, account.currency),
                ),
            )
        }
        SingleWalletShown(
            walletState = WalletState(
                title = account.clinicName,
                sections = WalletState.Sections(
                    isPaymentsVisible = true,
                    isPaymentsActive = shown.hasInvoices,
                    isHistoryVisible = false,
                    isDepositVisible = true,
                    isActsVisible = shown.statements.isNotEmpty(),
                    isCardsVisible = true,
                ),
                banner = null,
            ),
            paymentsText = null,
            historyText = null,
            replenishText = null,
            actsText = null,
            cardsText = null,
            onInvoicesClicked = { navigator.forwardTo(Destination.Finances.InvoiceList(emptyList(), account.clinicId)) },
            onPaymentHistoryClicked = {},
            onReplenishDepositClicked = {
                navigator.forwardTo(
                    Destination.Finances.ReplenishDeposit(account.clinicId, account.currency, Destination.Finances.ReplenishDeposit.Mode.AnyAmount)
                )
            },
            onActsClicked = { navigator.forwardTo(Destination.Finances.Acts(shown.statements)) },
            onSavedCardsClicked = {
                navigator.forwardTo(Destination.Finances.Payment(Destination.Finances.Payment.Source.Cards(StepOutputsRegistry.EMPTY, null, emptyList())))
            },
        )
    }
}
