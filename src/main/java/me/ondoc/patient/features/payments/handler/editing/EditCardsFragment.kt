package me.ondoc.patient.features.payments.handler.editing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.fragment.base.BaseFragment
import app.invoice.CardRemover
import app.toolbar.OnSetPrimaryCardConfirmed
import app.toolbar.ToolbarAction
import bindings.bindView
import cards.CardSource
import kotlinx.coroutines.launch
import me.ondoc.patient.libs.network.payment.data.PaymentEndpoints
import org.koin.android.ext.android.inject
import paymentsui.R
import savedcards.DeleteSavedCardUseCase
import uikit.StringRes
import uikit.ThemeConfig

/**
 * The patient's saved cards at a merchant: one is made primary (once confirmed) or deleted; adding
 * a card or going back is the parent's ([Callback]).
 */
class EditCardsFragment : BaseFragment() {

    interface Callback {
        fun onBack()
        fun onAddCard()
    }

    override val layoutResId: Int = R.layout.fragment_edit_cards

    private val cardsList: LinearLayout by bindView(R.id.edit_cards_list)
    private val addCardButton: Button by bindView(R.id.edit_cards_add)

    private val paymentEndpoints: PaymentEndpoints by inject()
    private val deleteSavedCard: DeleteSavedCardUseCase by inject()
    private val makeCardPrimary: CardRemover by inject()
    private val themeConfig: ThemeConfig by inject()

    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addCardButton.setOnClickListener { callback?.onAddCard() }
        loadCards()
    }

    private fun loadCards() = viewLifecycleOwner.lifecycleScope.launch {
        val merchantId = requireArguments().getLong(ARG_MERCHANT_ID).takeIf { it != -1L }
        runCatching { paymentEndpoints.getSavedCards(merchantId, 0, 100) }.fold(
            onSuccess = { cards -> showCards(cards.map { CardSource.SavedCard(it.id, it.number, it.isPrimary) }) },
            onFailure = { reportError(error = it) },
        )
    }

    private fun showCards(cards: List<CardSource.SavedCard>) {
        cardsList.removeAllViews()
        if (cards.isEmpty()) return callback?.onAddCard() ?: Unit
        val isEditable = requireArguments().getBoolean("extra::is_editable", true)
        cards.forEach { card ->
            val row = LayoutInflater.from(requireContext()).inflate(R.layout.item_saved_card, cardsList, false)
            row.findViewById<TextView>(R.id.saved_card_number)?.text = card.number
            row.findViewById<View>(R.id.saved_card_primary)?.visibility = if (card.isPrimary) View.VISIBLE else View.GONE
            row.findViewById<View>(R.id.saved_card_make_primary)?.apply {
                visibility = if (card.isPrimary || !isEditable) View.GONE else View.VISIBLE
                setOnClickListener { confirmPrimary(card) }
            }
            row.findViewById<View>(R.id.saved_card_delete)?.apply {
                visibility = if (isEditable) View.VISIBLE else View.GONE
                setOnClickListener { delete(card) }
            }
            cardsList.addView(row)
        }
    }

    private fun confirmPrimary(card: CardSource.SavedCard) {
        AlertDialog.Builder(requireContext(), themeConfig.dialogTheme())
            .setTitle(StringRes.set_card_as_primary_title)
            .setNegativeButton(StringRes.not_now, null)
            .setPositiveButton(StringRes.yes) { _, _ -> onToolbarAction(OnSetPrimaryCardConfirmed(card)) }
            .show()
    }

    fun onToolbarAction(action: ToolbarAction) {
        if (action is OnSetPrimaryCardConfirmed) viewLifecycleOwner.lifecycleScope.launch {
            makeCardPrimary.removeCard(action.card.id).fold(onSuccess = { loadCards() }, onFailure = { reportError(error = it) })
        }
    }

    private fun delete(card: CardSource.SavedCard) = viewLifecycleOwner.lifecycleScope.launch {
        deleteSavedCard(card.id).fold(onSuccess = { loadCards() }, onFailure = { reportError(error = it) })
    }

    companion object {
        private const val ARG_MERCHANT_ID = "extra::merchant_id"

        /** The arguments of the cards at [merchantId] (-1: at any merchant); [isEditable] lets them be changed. */
        fun newInstance(merchantId: Long, isEditable: Boolean): Bundle =
            bundleOf(ARG_MERCHANT_ID to merchantId, "extra::is_editable" to isEditable)
    }
}
