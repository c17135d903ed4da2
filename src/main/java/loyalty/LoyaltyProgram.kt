package loyalty

/** A clinic's loyalty program that the patient may connect to. */
class LoyaltyProgram
