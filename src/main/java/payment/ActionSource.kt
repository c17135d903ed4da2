package payment

/** A source of the payment screen's actions (continue, cancel, retry). */
interface ActionSource {
    /** One action of the source; the actions carry no data. */
    interface Action
}
