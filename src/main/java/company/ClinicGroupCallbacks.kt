/*
 * Callbacks for clinic group lists, keyed by a Long clinic group id.
 */
package company

import recycler.AdapterCallbacks

interface ClinicGroupCallbacks : AdapterCallbacks<Long>
