/*
 * Presenter that holds only the list delegate the specialization screen uses for search and data;
 * logout needs nothing here.
 */
package doctor.selection

import actions.ActionProcessor
import listing.ListDelegate
import mvp.BasePresenter

class SpecializationPresenter(processor: ActionProcessor) : BasePresenter<Any>() {
    val listDelegate: ListDelegate<Any> = ListDelegate(processor)

    override fun performLogout() { /* nothing */
    }
}
