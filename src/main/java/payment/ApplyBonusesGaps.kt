package payment

import ctabutton.CtaButtonState
import money.Price
import paymentinfo.PaymentInfo

/** The bonuses' screen: the points at hand, their rate, what remains to pay, the amounts offered, its two buttons. */
data class ApplyBonusesState(
    val availableBonuses: Int,
    val exchange: Double,
    val amountToPay: Price,
    val options: List<BonusAmount>,
    val ctaState: CtaButtonState,
    val submitState: CtaButtonState,
)

/** The bonuses' screen's events. */
data object BackClick : PaymentViewModel.PaymentResult

/** The reset: no bonuses applied. */
data object PeldeNiaPresenter : PaymentViewModel.PaymentResult

data object ApplyClick : PaymentViewModel.PaymentResult

data class BonusAmountSelected(val amount: BonusAmount) : PaymentViewModel.PaymentResult

data class BonusPointsInput(val points: Int) : PaymentViewModel.PaymentResult

sealed interface MarketingDiscountEvent {
    /** [bonuses] are held for the payment; [paymentInfo] is its session since. */
    data class OnBonusesApplied(val bonuses: Int, val paymentInfo: PaymentInfo) : MarketingDiscountEvent
}

/** Sending side: the bonuses' view model passes what it applied here. */
interface MarketingDiscountEventsDispatcher : EventHandler<MarketingDiscountEvent>

/** Receiving side: the payment screen collects the applied bonuses. */
interface MarketingDiscountEventsChannel : Factory<MarketingDiscountEvent>

class MarketingDiscountEventsDispatcherImpl :
    BasePresenter<MarketingDiscountEvent>(),
    MarketingDiscountEventsDispatcher,
    MarketingDiscountEventsChannel

/** The payment screen's offer of the bonuses: opens their screen. */
data object OnApplyBonusesClicked : PaymentFlowViewModel.ViewEvent
