/*
 * Adapter callbacks keyed by Long, adding purchase-type selection.
 */
package program.details.ui

import recycler.AdapterCallbacks

interface ProgramPurchaseCallbacks : AdapterCallbacks<Long> {

    fun onPurchaseTypeSelected(purchaseType: Int)

}
