/*
 * Stateless sheet bodies: each one draws only what it is given and sends every tap to a callback,
 * so the caller holds the state. Each body emits its children with no container of its own, so the
 * caller's layout arranges them.
 */
package paymentviews

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import payment.PaymentStatus
import payment.model.BankInfo

/*
 * The fast payment sheet's states, in their plainest form.
 */

/** The banks to pay through; continue once one is picked. */
@Composable
fun BankListSheet(
    status: PaymentStatus.BankList,
    onBankSelect: (BankInfo) -> Unit,
    onClickContinue: () -> Unit,
    onBack: () -> Unit,
) {
    Text(stringResource(R.string.sbp_choose_bank), Modifier.padding(16.dp))
    // One row per option. Tapping the row or its radio button sends the same bank. The selection
    // shown comes only from option.isSelected, so it changes only once the caller gives a new
    // status.
    status.options.forEach { option ->
        Row(
            Modifier.fillMaxWidth().clickable { onBankSelect(option.bank) }.padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RadioButton(selected = option.isSelected, onClick = { onBankSelect(option.bank) })
            Text(option.bank.name)
        }
    }
    // Continue stays disabled while status.canContinue is false.
    Button(onClick = onClickContinue, enabled = status.canContinue, modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Text(stringResource(R.string.sbp_continue))
    }
    TextButton(onClick = onBack) { Text(stringResource(R.string.sbp_back)) }
}

/** While the bank app opens. */
@Composable
fun OpeningBankAppSheet(onClose: () -> Unit) {
    // Closing is the only action while the bank app opens.
    Text(stringResource(R.string.sbp_opening_bank), Modifier.padding(16.dp))
    TextButton(onClick = onClose) { Text(stringResource(R.string.sbp_close)) }
}

/** Back from the bank app: the payment waits for the bank's confirmation. */
@Composable
fun AwaitingBankConfirmationSheet(onDismiss: () -> Unit, onClose: () -> Unit) {
    Text(stringResource(R.string.sbp_awaiting_bank), Modifier.padding(16.dp))
    // The full-width button calls onClose and the text button calls onDismiss.
    Button(onClick = onClose, modifier = Modifier.fillMaxWidth().padding(16.dp)) { Text(stringResource(R.string.sbp_open_bank_again)) }
    TextButton(onClick = onDismiss) { Text(stringResource(R.string.sbp_close)) }
}
