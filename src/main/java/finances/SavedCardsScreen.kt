package finances

import android.text.SpannableStringBuilder
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.invoice.CardRemover
import core.resources.StringRes
import kotlinx.coroutines.launch
import me.ondoc.patient.libs.network.payment.data.PaymentEndpoints
import org.koin.compose.koinInject
import payment.BankCard
import payment.NewPaymentCardBody
import payment.SavedCardsPaymentSettings
import savedcards.DeleteSavedCardUseCase
import ui.cardinput.CardNumberTextWatcher

/**
 * The wallet's saved cards, whose screen the code lacks: each card with its primary mark, made
 * primary or deleted through the saved cards' use cases; the card form (its number grouped by
 * CardNumberTextWatcher) asks the server for a card-saving session and pays it with the new card,
 * saved. The session's payment stays unpaid.
 */
@Composable
fun SavedCardsScreen() {
    val endpoints = koinInject<PaymentEndpoints>()
    val deleteCard = koinInject<DeleteSavedCardUseCase>()
    val makePrimary = koinInject<CardRemover>()
    val scope = rememberCoroutineScope()
    var reloads by remember { mutableIntStateOf(0) }
    var cards by remember { mutableStateOf<List<BankCard>?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var adding by remember { mutableStateOf(false) }
    LaunchedEffect(reloads) {
        runCatching { endpoints.getSavedCards(null, 0, 100) }
            .onSuccess { cards = it }.onFailure { error = it.message }
    }
    val afterCall: (Result<*>) -> Unit = { result -> result.onSuccess { reloads++ }.onFailure { error = it.message } }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Text(stringResource(StringRes.saved_cards))
        error?.let { Text(it) }
        cards?.forEach { card ->
            Row {
                Text(card.number.orEmpty())
                if (card.isPrimary) {
                    Text(stringResource(StringRes.card_primary), Modifier.padding(start = 8.dp))
                } else {
                    TextButton(onClick = { scope.launch { afterCall(makePrimary.removeCard(card.id)) } }) {
                        Text(stringResource(StringRes.card_make_primary))
                    }
                }
                TextButton(onClick = { scope.launch { afterCall(deleteCard(card.id)) } }) {
                    Text(stringResource(StringRes.card_delete))
                }
            }
        }
        if (!adding) {
            Button(onClick = { adding = true }) { Text(stringResource(StringRes.card_add)) }
            return@Column
        }
        val watcher = remember { CardNumberTextWatcher() }
        var number by remember { mutableStateOf("") }
        var expiry by remember { mutableStateOf("") }
        var holder by remember { mutableStateOf("") }
        OutlinedTextField(
            value = number,
            onValueChange = { typed -> number = SpannableStringBuilder(typed).also(watcher::afterTextChanged).toString() },
            label = { Text(stringResource(StringRes.card_number)) },
        )
        OutlinedTextField(value = expiry, onValueChange = { expiry = it }, label = { Text(stringResource(StringRes.card_expiry)) })
        OutlinedTextField(value = holder, onValueChange = { holder = it }, label = { Text(stringResource(StringRes.card_holder)) })
        Button(onClick = {
            scope.launch {
                afterCall(runCatching {
                    val session = endpoints.requestSavedCardsRequestPayment(SavedCardsPaymentSettings(null))
                    val body = NewPaymentCardBody(session.invoice.invoiceId, number, expiry, holder, saveCard = true, makePrimary = null)
                    val answer = endpoints.payByNewPaymentCard(body)
                    if (!answer.isSuccessful) throw retrofit2.HttpException(answer)
                    adding = false
                })
            }
        }) { Text(stringResource(StringRes.card_save)) }
    }
}
