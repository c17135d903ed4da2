package synetec

/** The clinic profile's contract as the other version of its files names it. */
interface SyneTecContract {
    /** A tap on the clinic profile that the screen reports. */
    interface Event
}
