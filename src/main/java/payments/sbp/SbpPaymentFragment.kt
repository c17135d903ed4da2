package payments.sbp

import androidx.fragment.app.Fragment

/**
 * The card handler's child screen for the fast payment system. The handler's delegate opens the
 * card form only: the fast payment runs through the payment screen's bank sheet
 * (`finances.payment.ui.SbpPaymentBottomSheet`).
 */
class SbpPaymentFragment : Fragment()
