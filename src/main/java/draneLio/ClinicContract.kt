/*
 * Presenter contract for a ClinicView; it adds no members beyond Delegate.
 */
package draneLio

import presentation.Delegate

interface ClinicContract<V : ClinicView> : Delegate<V>
