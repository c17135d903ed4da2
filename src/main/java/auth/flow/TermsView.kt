/*
 * Screen callbacks for showing a terms model or the empty case.
 */
package auth.flow

import mvp.BaseView
import terms.TermsModel

interface TermsView : BaseView {
    fun showTerms(terms: TermsModel)
    fun showNoTerms()
}
