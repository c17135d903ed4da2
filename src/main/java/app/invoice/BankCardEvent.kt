package app.invoice

/** A change to the patient's saved bank cards that the payment screen hears of. */
interface BankCardEvent
