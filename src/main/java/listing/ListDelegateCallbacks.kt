package listing

/** A screen that shows what a [ListDelegate] loads (through its list view). */
interface ListDelegateCallbacks
