package draneLio

import presentation.TaggedPresenter

/**
 * Tagged presenter contract for a DraneLioView; implementers take their getTag from here.
 */
interface DraneLioContract<V : DraneLioView> : TaggedPresenter<V>
