package payment

import android.os.Parcel
import android.os.Parcelable
import cards.CardSource
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.WriteWith

/**
 * Объект, описывающий текущее состояние отображения потока оплаты
 */
sealed class PaymentScreenState : Parcelable {

    /**
     * Объект, описывающий основное содержимое экрана оплаты
     */
    sealed class PaymentContent : PaymentScreenState() {

        /**
         * Marked Parcelize so the state can be written into a Parcelable and restored; every
         * nested type it holds must be Parcelable too.
         */
        @Parcelize
        data class NewCard(

            /**
             * Признак того, что необходимо отображение заголовка "Новая карта"
             */
            val isNewCardTitleShown: Boolean,

            /**
             * Признак того, что отображено только представление с новой картой
             * и существует возможность перейти к списку платежных методов
             */
            val canSwitchToPaymentMethodList: Boolean,

            val paymentCardState: PaymentCardState,

            val saveCardRequirement: PaymentRequirement,

            /**
             * Признак того, что существует хотя бы одна карта,
             * связанная с плательщиком и отмеченная основной
             */
            val isPrimaryCardSet: Boolean,

        ) : PaymentContent() {

            /**
             * Returns the stored flag because this state holds no card list to check; whoever
             * builds the state must keep it accurate.
             */
            override fun hasPrimaryCard(): Boolean = isPrimaryCardSet

            /**
             * Must itself be Parcelable because NewCard writes it as a field when parcelled.
             */
            @Parcelize
            sealed class PaymentCardState : Parcelable {

                /**
                 * Holds no card fields, so moving here from CardInput drops any entered card data.
                 */
                @Parcelize
                data class PayBySberPay(val isMirAvailable: Boolean) : PaymentCardState()

                /**
                 * Card fields are kept as raw strings; this class does no parsing or validation.
                 */
                @Parcelize
                data class CardInput(
                    val isMirAvailable: Boolean,
                    val cardNumber: @WriteWith<BlankStringParceler> String,
                    val cardMonth: String,
                    val cardYear: String,
                    val cardCvc: @WriteWith<BlankStringParceler> String,
                    val cardHolderName: String,
                ) : PaymentCardState() {
                    override fun toString(): String =
                        "CardInput(isMirAvailable=$isMirAvailable, cardNumber=****, cardMonth=$cardMonth, " +
                            "cardYear=$cardYear, cardCvc=***, cardHolderName=$cardHolderName)"
                }

            }
        }

        /**
         * Состояние, когда отображается список ранее добавленных карт / аккаунтов
         */
        @Parcelize
        data class PaymentMethodsList(
            val paymentMethods: List<CardListEntry>,
            val isCardEditShown: Boolean,
            val canPayWithNewCard: Boolean,
        ) : PaymentContent() {

            /**
             * Возвращает признак того, что существует хотя бы одна карта,
             * связанная с плательщиком и отмеченная основной
             */
            override fun hasPrimaryCard(): Boolean =
                paymentMethods
                    .filterIsInstance<CardListEntry.CardListItem>()
                    .map { it.cardSource }
                    .filterIsInstance<CardSource.SavedCard>()
                    .any { it.isPrimary }
        }

        /**
         * Возвращает признак того, что существует хотя бы одна карта,
         * связанная с плательщиком и отмеченная основной
         */
        abstract fun hasPrimaryCard(): Boolean
    }

    /**
     * Состояние, когда можно оплатить только бонусами
     */
    @Parcelize
    data class PayWithBonusesOnly(val previousState: PaymentScreenState) : PaymentScreenState()

    /** The payment methods' block as the button's state reads it: loading, a new card, or the methods list. */
    sealed class PaymentMethodsBlock {
        abstract val isLoading: Boolean

        data class NewCardBlock(override val isLoading: Boolean, val paymentRequirement: PaymentRequirement) : PaymentMethodsBlock()

        data class PaymentMethodsListBlock(override val isLoading: Boolean, val paymentMethods: List<PaymentMethodItem>) : PaymentMethodsBlock()
    }
}

private object BlankStringParceler : Parceler<String> {
    override fun create(parcel: Parcel): String = ""

    override fun String.write(parcel: Parcel, flags: Int) = Unit
}
